/*
 * Runs one reader thread per client connection. It reads objects until the stream ends and folds
 * each into that client's slot of the server's clients array, then refreshes the server GUI's
 * status view. A ClientInfo fills the slot, an Integer sets its status, an int[][] stores choices
 * and marks stage one done, and a String[][] stores answers and saves data.
 */
package ZentaVo;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

class GetMessages extends Thread
{
	ObjectInputStream in;
	Server parent;
	int index;
	
	public GetMessages(ObjectInputStream in,Server s, int index)
	{
		this.in =in;
		// The trailing !* rejects any class not matched by an earlier pattern.
		in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("ZentaVo.ClientInfo;java.lang.Integer;java.lang.Number;java.lang.String;!*"));
		parent = s;
		this.index = index;
	}
	public void run()
	{
		Object temp = null;
		try
		{
			while((temp = in.readObject())!=null)
			{
				// A ClientInfo must arrive first, since every other branch writes into the slot it
				// fills.
				if(ClientInfo.class.isInstance(temp))
				{
					((ClientInfo) temp).setStatus(Gamble.INSTRUCTIONS);
					parent.clients[index] = (ClientInfo) temp;
				}
				else if(Integer.class.isInstance(temp))
				{
					parent.clients[index].setStatus(((Integer) temp));
				}
				else if(int[][].class.isInstance(temp))
				{
					parent.clients[index].choices = (int[][]) temp;
					parent.clients[index].setStatus(Gamble.STAGE1_DONE);
				}
				else if(String[][].class.isInstance(temp))
				{
					parent.clients[index].setAnswers((String[][]) temp);
					parent.saveData(4);
				}
				parent.gui.updateStatus(parent.clients, index);
			}
		}catch(EOFException e){
			}
		catch (ClassNotFoundException e) {
			System.err.println(index);
			e.printStackTrace();
		} catch (IOException e) {
			System.err.println(index);
			e.printStackTrace();
		}
		
	}
}
