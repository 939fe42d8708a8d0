/*
 * Tests whPrinter against the default printer's page format and an in-memory page. drawn gives
 * print a 2000 by 2000 paper whose imageable area starts at the origin. It renders onto a
 * transparent page and measures the opaque run along the top row and left column. The printing
 * tests check output only by waiting for the modified time of ~/PDF to reach the start time.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class whPrinterTest
{
	static BufferedImage image(int w, int h)
	{
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	}
	
	// Whether cups-pdf writes into ~/PDF after start, waited for up to 60 s.
	static boolean newPdf(long start) throws Exception
	{
		File pdfs = new File(System.getProperty("user.home"), "PDF");
		// At 600 waits of 100 ms this gives 60 s. A missing directory reports 0, so the loop runs
		// to the end and the method returns false.
		for (int t = 0; t < 600 && pdfs.lastModified() < start; t++)
		{
			Thread.sleep(100);
		}
		return pdfs.lastModified() >= start;
	}
	
	// Width and height of what print draws of an opaque image on the given imageable area.
	static int[] drawn(int w, int h, double fw, double fh)
	{
		whPrinter printer = new whPrinter();
		// The image field is set directly, so print can be called without a print job.
		printer.image = image(w, h);
		Paper paper = new Paper();
		paper.setSize(2000, 2000);
		paper.setImageableArea(0, 0, fw, fh);
		PageFormat f = new PageFormat();
		f.setPaper(paper);
		BufferedImage page = new BufferedImage(2000, 2000, BufferedImage.TYPE_INT_ARGB);
		assertEquals(Printable.PAGE_EXISTS, printer.print(page.createGraphics(), f, 0));
		// Black RGB pixels read as ARGB 0xFF000000, which is nonzero, while untouched pixels stay
		// 0, so each count stops at the drawn edge.
		int x = 0, y = 0;
		while (page.getRGB(x, 0) != 0) x++;
		while (page.getRGB(0, y) != 0) y++;
		return new int[] { x, y };
	}
	
	@Test
	public void mainPrintsTheDefaultImageableSize()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		// main is called with null arguments. Its two lines must match the default page's
		// imageable width and height exactly, separated by \n.
		whPrinter.main(null);
		System.setOut(out);
		PageFormat page = PrinterJob.getPrinterJob().defaultPage();
		assertEquals("ImageableWidth  = " + page.getImageableWidth() + "\nImageableHeight = "
			+ page.getImageableHeight() + "\n", buffer.toString());
	}
	
	@Test
	public void printsOnTheDefaultPrinter() throws Exception
	{
		long start = System.currentTimeMillis();
		new whPrinter().DOwhPrinterWork(image(300, 1200));
		assertTrue(newPdf(start));
	}
	
	@Test(timeout = 90000)
	public void pageDialogFormatIsUsed() throws Exception
	{
		// The thread presses Landscape and then OK in the page dialog opened below, waiting up to
		// 10 s for each control.
		new Thread(() ->
		{
			SwingUtilities.invokeLater(((AbstractButton) ProgressMonitorExTest.find("Landscape"))::doClick);
			SwingUtilities.invokeLater(((AbstractButton) ProgressMonitorExTest.find("OK"))::doClick);
		}).start();
		long start = System.currentTimeMillis();
		whPrinter printer = new whPrinter();
		printer.DOwhPrinterWork(image(100, 100), true);
		PageFormat landscape = PrinterJob.getPrinterJob().defaultPage();
		landscape.setOrientation(PageFormat.LANDSCAPE);
		// The expected size comes from the default page turned to landscape, compared within 1
		// unit.
		assertEquals(landscape.getImageableWidth(), printer.width, 1);
		assertEquals(landscape.getImageableHeight(), printer.height, 1);
		assertTrue(newPdf(start));
	}
	
	@Test
	public void printShrinksToFitAndNeverEnlarges()
	{
		// Page index 1 returns NO_SUCH_PAGE even with null graphics, so print checks the index
		// before drawing.
		assertEquals(Printable.NO_SUCH_PAGE, new whPrinter().print(null, new PageFormat(), 1));
		// 936x600 into 468x200 gives scales 0.5 and 1/3, and the smaller one yields 312x200.
		// 100x50 already fits and stays the same size. 300x1200 into 451x600 gives 0.5, which
		// yields 150x600.
		assertArrayEquals(new int[] { 312, 200 }, drawn(936, 600, 468, 200));
		assertArrayEquals(new int[] { 100, 50 }, drawn(100, 50, 468, 200));
		assertArrayEquals(new int[] { 150, 600 }, drawn(300, 1200, 451, 600));
	}
}
