/*
 * Writes a list of objects to an object stream in order on its own thread, flushing after each
 * one.
 */
package ZentaVo;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

class SendData extends Thread
{
	ObjectOutputStream out;
	Vector<Object> data;
	public SendData(ObjectOutputStream out,Vector<Object> data)
	{
		this.out =out;
		this.data = data;
	}
	public void run()
	{
		try {
			for(Object o :data)
			{
				if(int[][].class.isInstance(o))
				{
					int[][] temp = (int[][]) o;
					// A fresh copy is written because an ObjectOutputStream sends an object it has
					// already written as a back-reference, so a reused array's new values would
					// not reach the reader. Every row is sized from row 0.
					o = new int[temp.length][temp[0].length];
					for(int i=0;i< temp.length;i++)
						for(int j=0; j< temp[i].length;j++)
							((int[][]) o)[i][j] = temp[i][j];
					
				}
				System.err.println(o.getClass());
				out.writeObject(o);
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println(e);
		}
	}
}
