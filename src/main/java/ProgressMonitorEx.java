/*
 * Shows a Swing progress dialog with a range of 0 to 100 and refreshes it every 500 ms from the
 * shared static counter, which callers move with setCounter or addCounter. Each timer tick queues
 * an Update, which copies the counter into the bar and its note, or closes the monitor and exits
 * with status 1 once the user cancels.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class ProgressMonitorEx extends JFrame implements ActionListener
{
	static ProgressMonitor pbar;
	static int counter = 0;

	public ProgressMonitorEx() 
	{
		// The counter and monitor are static, so building another instance resets progress and
		// replaces the monitor that every Update reads.
		counter = 0;
		pbar = new ProgressMonitor(null,
			      "Monitoring Progress",
			      "Initializing ...", 0, 100);
		new Timer(500, this).start();
	}

	public static void main(String args[])
	{
		// These UI defaults are set before the monitor is built so that its dialog picks up the
		// texts.
		UIManager.put("ProgressMonitor.progressText","This is progress title.");
		UIManager.put("OptionPane.cancelButtonText","Cancel");
		new ProgressMonitorEx().setVisible(true);
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		SwingUtilities.invokeLater(new Update());
	}
	
	public void setCounter(int c)
	{
		counter = c;
	}
	
	public void addCounter(int a)
	{
		counter +=a;
	}
	
	class Update implements Runnable 
	{
		public void run() 
		{
			// Cancel is checked before updating, so a cancelled monitor is closed instead of
			// refreshed.
			if (pbar.isCanceled())
			{
				pbar.close();
				System.exit(1);
			}
			pbar.setProgress(counter);
			pbar.setNote(counter + "% complete. ");
		}
	}
	
}
