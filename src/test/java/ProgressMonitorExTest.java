/*
 * Tests find the progress dialog's parts through accessibility names. find polls every showing
 * window and walks each component tree until some component's accessible name equals the text. The
 * tests start the dialog through main or a new monitor, move the counter and read the percentage
 * label. The cancel test runs this class's main in a second JVM and expects exit status 1.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ProgressMonitorExTest
{
	// The showing window, label or button named text, waited for up to 10 s.
	static Component find(String text)
	{
		Component found = null;
		// The 100 ms pause sits in the update clause, so a match on the first pass returns at
		// once, and 100 misses return null.
		for (int t = 0; t < 100 && found == null; t++, LockSupport.parkNanos(100000000))
		{
			for (Window w : Window.getWindows())
			{
				// Once a match is found, later windows are not searched. Hidden windows are
				// skipped.
				found = found == null && w.isShowing() ? find(w, text) : found;
			}
		}
		return found;
	}
	
	static Component find(Component c, String text)
	{
		AccessibleContext a = c.getAccessibleContext();
		// Depth-first: a component matches before its children, and a non-container yields an
		// empty child array.
		Component found = a != null && text.equals(a.getAccessibleName()) ? c : null;
		for (Component inner : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
		{
			found = found == null ? find(inner, text) : found;
		}
		return found;
	}
	
	@Test
	public void mainShowsTheDialog()
	{
		ProgressMonitorEx.main(new String[0]);
		assertNotNull(find("This is progress title."));
		assertNotNull(find("Monitoring Progress"));
		assertNotNull(find("0% complete. "));
	}
	
	@Test
	public void counterDrivesTheDialogAndHundredClosesIt() throws Exception
	{
		ProgressMonitorEx monitor = new ProgressMonitorEx();
		monitor.setCounter(40);
		// The window is captured now, because its 100% label cannot be looked up once it has
		// closed.
		Window dialog = SwingUtilities.getWindowAncestor(find("40% complete. "));
		monitor.addCounter(20);
		assertNotNull(find("60% complete. "));
		monitor.setCounter(100);
		// The close is not immediate, so this allows 1.5 s for it.
		Thread.sleep(1500);
		assertFalse(dialog.isShowing());
	}
	
	@Test
	public void cancelEndsTheProcessWithStatus1() throws Exception
	{
		// The child JVM uses the same java binary and class path so that it can load this class
		// and the monitor.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
			System.getProperty("java.class.path"), "ProgressMonitorExTest").inheritIO().start();
		// waitFor returns false if the child is still running after 30 s.
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(1, p.exitValue());
	}
	
	// Run by the test above: starts the program, and presses Cancel from a thread that does not
	// keep the process up.
	public static void main(String[] args)
	{
		// find waits for the Cancel button to show, and the click then runs on the event thread.
		Thread cancel = new Thread(() -> SwingUtilities.invokeLater(((AbstractButton) find("Cancel"))::doClick));
		cancel.setDaemon(true);
		cancel.start();
		ProgressMonitorEx.main(args);
	}
}
