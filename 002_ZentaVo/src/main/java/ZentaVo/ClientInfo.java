/*
 * Serializable record of one participant sent to the server: subject number, status, choice table,
 * quiz and survey answers. status starts at INSTRUCTIONS, and setStatus accepts only 0 to 7, so it
 * cannot return to -1. sort returns a copy of the choice table ordered by column 0.
 */
package ZentaVo;

import java.io.Serializable;

public class ClientInfo implements Serializable
{
	private static final long serialVersionUID = 5477618543347295806L;

	private String[][] surveyAnswers;
	public String subjectNumber;
	private int status;
	public int[][] choices;
	public boolean[] quizAnswers;

	public ClientInfo(String[][] answers)
	{
		surveyAnswers = answers;
		status = Gamble.INSTRUCTIONS;
		subjectNumber = null;
		choices = null;
		quizAnswers = null;
	}

	public String[][] getInfo()
	{
		return surveyAnswers;
	}

	public int getStatus()
	{
		return status;
	}

	public void setAnswers(String[][] answers)
	{
		surveyAnswers = answers;
	}

	public void setStatus(int new_Status)
	{
		if(new_Status > -1 && new_Status < 8)
			status = new_Status;
	}

	/**
	 * Copies each row so sorting leaves choices untouched; needs at least one row, since the width
	 * comes from choices[0].
	 */
	public int[][] sort()
	{
		int[][] sorted = new int[choices.length][choices[0].length];
		for(int i = 0; i < choices.length; i++)
		   for(int j = 0; j < choices[i].length; j++)
		       sorted[i][j] = choices[i][j];
		quickSort(sorted,0,sorted.length-1);
		return sorted;
	}

	private static void quickSort(int[][] array, int left, int right)
	{
		if(right > left)
		{
			int index = partition(array,left, right, left);
			quickSort(array,left, index-1);
			quickSort(array,index+1, right);
		}
	}

	/**
	 * Moves the pivot to the end, swaps each smaller column-0 value to the front, then puts the
	 * pivot at index, e.g. 3,1,2 with pivot 3 returns 2.
	 */
	private static int partition(int[][] array, int left, int right, int pivotIndex)
	{
		int pivot = array[pivotIndex][0];
		int index = left;
		swap(array,pivotIndex, right);
		for(int i = left; i < right; i++)
			if(array[i][0] < pivot)
				swap(array, i, index++);
		swap(array, index, right);
		return index;
	}

	private static void swap(int[][] array, int s1, int s2)
	{
		int[] temp = array[s1];
		array[s1] = array[s2];
		array[s2] = temp;
	}
}
