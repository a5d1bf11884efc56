/*
 * Describes one gamble by X and Y ranges, a gain or loss flag and its position in the source file,
 * and holds the status codes used by Client and ClientInfo. gambleArray builds the set from a text
 * file, randomize shuffles it for display and sort restores index order. getPerCent gives the X
 * change per unit of Y, which the payout in Client uses.
 */
package ZentaVo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Vector;

public class Gamble implements Serializable
{
	private static final long serialVersionUID = -2077908441419883891L;

	/**
	 * Added to the payout in both branches of Client.update; not final, so it can be changed at
	 * run time.
	 */
	public static int BASE_AMOUNT = 10;

	/**
	 * Status codes sent as message[0] and stored by ClientInfo.setStatus, which accepts only 0 to
	 * 7.
	 */
	public static final int INSTRUCTIONS=-1;
	public static final int STAGE1_WORKING=0;
	public static final int STAGE1_DONE=1;
	public static final int WAITING=2;
	public static final int DONE=3;
	public static final int SURVEY=4;

	public static final int CHANCE=0;
	public static final int VALUE=1;

	public static final int ALL_RANDOM = 0;
	public static final int GAINS_FIRST = 1;
	public static final int LOSSES_FIRST = 2;

	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	private int index;
	private boolean gain;

	public Gamble(int minX, int maxX, int minY, int maxY, boolean win, int index)
	{
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		this.index = index;
		gain = win;
	}

	// Takes in a file name and returns an array of initialized Gamble objects
	public static Gamble[] gambleArray(String filename)
	{
		Scanner inputStream = null;
		if(filename.indexOf(".txt") == -1)
			filename += ".txt";
		try{inputStream = new Scanner(new FileInputStream(filename));}
		catch(FileNotFoundException e)
		{return null;}
		Vector<Gamble> temp = new Vector<Gamble>();
		int[] commas = new int[4];
		String line="";
		int i=0;
		while(true)
		{
			// Each line needs four commas, as in gain, 0, 10, 0, 100; any first word other than
			// gain marks a loss, a bad number throws NumberFormatException, and indexes follow
			// line order from 0.
			try{line = inputStream.nextLine();}catch(NoSuchElementException e){break;}
			commas[0] = line.indexOf(",");
			for(int j=1; j<commas.length; j++)
				commas[j] = line.indexOf(",",commas[j-1]+1);
			boolean win = line.substring(0,commas[0]).equals("gain");
			int minX = Integer.parseInt(line.substring(commas[0]+1,commas[1]).trim());
			int maxX = Integer.parseInt(line.substring(commas[1]+1,commas[2]).trim());
			int minY = Integer.parseInt(line.substring(commas[2]+1,commas[3]).trim());
			int maxY = Integer.parseInt(line.substring(commas[3]+1).trim());
			temp.add(new Gamble(minX,maxX,minY,maxY,win,i++));
		}
		inputStream.close();
		return temp.toArray(new Gamble[0]);
	}

	/**
	 * Only the gain flag, minX and maxX are shown.
	 */
	public String toString()
	{
		String temp = "";
		if(gain)
			temp += "gain";
		else
			temp += "lose";
		temp += ", "+minX+", "+maxX;
		return temp;
	}

	// Shuffles the given array in place and returns it in random order; the order argument is not used
	public static Gamble[] randomize(Gamble[] inOrder, int order)
	{
		// Arrays.asList writes through to inOrder, which is why the shuffle also reorders the
		// caller's array.
		List<Gamble> gambleList = Arrays.asList(inOrder);
		Collections.shuffle(gambleList);
		return gambleList.toArray(new Gamble[0]);
	}

	/**
	 * Restores index order in place; quickSort takes the leftmost element as pivot.
	 */
	public static void sort(Gamble[] unSorted)
	{quickSort(unSorted,0,unSorted.length-1);}

	private static void quickSort(Gamble[] array, int left, int right)
	{
		if(right > left)
		{
			int index = partition(array,left, right, left);
			quickSort(array,left, index-1);
			quickSort(array,index+1, right);
		}
	}

	private static int partition(Gamble[] array, int left, int right, int pivotIndex)
	{
		int pivot = array[pivotIndex].getIndex();
		int index = left;
		swap(array,pivotIndex, right);
		for(int i = left; i < right; i++)
			if(array[i].getIndex() < pivot)
				swap(array, i, index++);
		swap(array, index, right);
		return index;
	}

	private static void swap(Gamble[] array, int s1, int s2)
	{
		Gamble temp = array[s1];
		array[s1] = array[s2];
		array[s2] = temp;
	}

	public boolean isGain()
	{return gain;}

	public int getMinX()
	{return minX;}

	public int getMaxX()
	{return maxX;}

	public int getMinY()
	{return minY;}

	public int getMaxY()
	{return maxY;}

	public int getIndex()
	{return index;}

	/**
	 * X change per unit of Y, e.g. 0,10,0,100 gives 10/100 = 0.1; equal minY and maxY give
	 * Infinity or NaN because the division is done in double.
	 */
	public double getPerCent() {return ((double)maxX-minX)/((double)maxY-minY);}
}
