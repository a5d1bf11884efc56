/*
 * Holds one question's settings: text, optional picture, option rows, a type code, a size array
 * and a multipart flag, plus index, its 1-based position in the list. It is Serializable, so
 * instances can be written with Java object streams.
 */
package Survey;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class SurveyParameters implements Serializable{
	private static final long serialVersionUID = 1805551423335043555L;
	public static final int OPEN_ENDED = 0;
	public static final int SINGLE_CHOICE = 1;
	public static final int MULTIPLE_CHOICE = 2;
	/**
	 * HEIGHT and WIDTH are slots in the dimensions array, not sizes.
	 */
	public static final int HEIGHT = 0;
	public static final int WIDTH = 1;

	int index;
	public String question;
	public ImageIcon picture;
	String[][] options;
	int type;
	int[] dimensions;
	boolean multipart;

	public SurveyParameters(int index)
	{
		this.index = index;
		picture = null;
		question = "";
		options = null;
		type = OPEN_ENDED;
		// By default the question is a one-line open-ended question, and dimensions has only a
		// height slot.
		dimensions = new int[1];
		dimensions[HEIGHT] = 1;
		multipart = false;
	}

	public SurveyParameters(int index, String question,ImageIcon picture, String[][] options, int type, int[] dimensions,boolean multipart)
	{
		this.index = index;
		this.question = question;
		this.picture = picture;
		this.options = options;
		this.type = type;
		this.dimensions = dimensions;
		this.multipart = multipart;
	}
	
	public String toString() {
		// Width is printed only when dimensions has a second slot, for example "dimensions:3"
		// versus "dimensions:3, 40".
		return "question: "+question + " type:"+type+" dimensions:"+dimensions[HEIGHT]+(dimensions.length>1?", " +dimensions[WIDTH]:"") + " m:"+multipart;
	}
}
