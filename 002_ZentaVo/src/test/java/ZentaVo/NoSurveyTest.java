/*
 * Runs a one-client, one-gamble experiment after deleting surveys.dat and checks that no showing
 * frame holds a survey once the client has been told its earnings.
 */
package ZentaVo;

import static Survey.GuiHelper.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;

import Survey.DisplayGui;

import org.junit.Test;

public class NoSurveyTest
{
	@Test
	public void withoutSurveysDatTheClientShowsNoSurvey() throws Exception
	{
		new File("surveys.dat").delete();
		Lab lab = new Lab("gain, 0, 10, 0, 100");
		try {
			Client client = lab.connect("C");
			lab.decide(client, 40);
			lab.payOut(1, 50);
			waitFor(() -> client.maingui.messages.getText().contains("earnings are"));
			// The pause gives a survey window time to appear if one were going to.
			Thread.sleep(500);
			for(Frame f : Frame.getFrames())
				assertTrue(!f.isShowing() || all(f, DisplayGui.class).isEmpty());
		} finally {
			lab.close();
		}
	}
}
