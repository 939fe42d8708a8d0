import java.io.File;

import javax.imageio.ImageIO;

// A caller of both classes: prints each image file named on the command line, one page each, on
// the default printer, and shows the progress. A first argument -dialog shows the page setup
// dialog before each page.
public class PrintImages
{
	public static void main(String[] args) throws Exception
	{
		boolean showDialog = args.length > 0 && args[0].equals("-dialog");
		int first = showDialog ? 1 : 0;
		ProgressMonitorEx progress = new ProgressMonitorEx();
		whPrinter printer = new whPrinter();
		for (int i = first; i < args.length; i++)
		{
			printer.DOwhPrinterWork(ImageIO.read(new File(args[i])), showDialog);
			progress.setCounter(100 * (i - first + 1) / (args.length - first));
		}
		// The monitor's timer runs on and would keep the program up.
		System.exit(0);
	}
}
