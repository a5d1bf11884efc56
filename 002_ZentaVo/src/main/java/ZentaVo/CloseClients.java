/*
 * Writes the string close and flushes on its own thread; GetParameters exits the program on
 * receiving it, and write errors are printed.
 */
package ZentaVo;

import java.io.IOException;
import java.io.ObjectOutputStream;

class  CloseClients extends Thread
{
	ObjectOutputStream out;
	public CloseClients(ObjectOutputStream out)
	{this.out = out;}
	public void run()
	{
		try 
		{
			out.writeObject("close"); 
			out.flush(); 
		}
		catch(IOException e) 
		{System.err.println(e);}				
	}
}
