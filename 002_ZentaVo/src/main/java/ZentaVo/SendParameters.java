/*
 * Sends one int array whose element 0 is a status code, after first setting the client's status to
 * that code. The three constructors build {4, p}, {WAITING, 0} or {DONE, p...}.
 */
package ZentaVo;

import java.io.IOException;
import java.io.ObjectOutputStream;

class SendParameters extends Thread
{
	ObjectOutputStream out;
	int[] parameters;
	ClientInfo cinfo;

	public SendParameters(ObjectOutputStream o, int p, ClientInfo cinfo)
	{
		out =o;
		this.cinfo =cinfo;
		//index 0 holds the status code
		parameters = new int[2];
		parameters[0] =4;
		parameters[1] =p;
	}
	public SendParameters(ObjectOutputStream o, ClientInfo cinfo)
	{
		out =o;
		this.cinfo =cinfo;
		parameters = new int[2];
		parameters[0] =Gamble.WAITING;
	}
	public SendParameters(ObjectOutputStream o, int[] p, ClientInfo cinfo)
	{
		out =o;
		this.cinfo =cinfo;
		// One extra slot in front holds the code; e.g. p {7,9} becomes {DONE,7,9}.
		parameters = new int[p.length+1];
		parameters[0] =Gamble.DONE;
		for(int i=0;i<p.length;i++)parameters[i+1] =p[i];
	}
	public void run()
	{
		cinfo.setStatus(parameters[0]);
		try {
			out.writeObject(parameters);
			out.flush();
		} catch (IOException e) {
			System.err.println(e);
		}
	}
}
