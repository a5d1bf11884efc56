/*
 * Sends the starting setup on its own thread: the gamble array, the survey parameters and an order
 * value that the constructor sets to 0, then flushes once. The reader has to read the three
 * objects in this order.
 */
package ZentaVo;

import Survey.SurveyParameters;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

class SendStartingData extends Thread
{
	ObjectOutputStream out;
	Gamble[] gambles;
	Vector<SurveyParameters> surveys;
	int order;

	public SendStartingData(ObjectOutputStream out, Gamble[] gambles, Vector<SurveyParameters> surveys)
	{
		this.out =out;
		this.gambles = gambles;
		this.surveys = surveys;
		this.order =0;
	}
	public void run()
	{
		try {
			out.writeObject(gambles);
			out.writeObject(surveys);
			// order is autoboxed to an Integer when written.
			out.writeObject(order);
			out.flush();
		} catch (IOException e) {
			System.err.println(e);
		}
	}
}
