/*
 * Prints one image on a single page, shrunk to fit the printable area but never enlarged.
 * DOwhPrinterWork copies the image into an ARGB buffer, stores the page's paper and imageable
 * sizes in fields, optionally lets the user edit the page format, and starts the job; the print
 * system then calls print, which draws the buffered copy. main only reports the default imageable
 * size.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

public class whPrinter implements Printable
{
	double top = 0.0;
	double left = 0.0;
	double width  = 0.0;
	double height = 0.0;
	double paperWidth  = 0.0;
	double paperHeight = 0.0;
	BufferedImage image;
	
	public static void main(String[] args) 
	{
		
		whPrinter test = new whPrinter();

		System.out.println ("ImageableWidth  = " + test.width);
		System.out.println ("ImageableHeight = " + test.height);
	}
	
	/**
	 * Fills the size fields from the default page so they can be read before anything is printed.
	 */
	whPrinter()
	{
		
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat defaultPage = job.defaultPage();
		
		this.paperWidth  = defaultPage.getWidth();
		this.paperHeight = defaultPage.getHeight();
		
	    this.left  = defaultPage.getImageableX();
		this.top   = defaultPage.getImageableY();
		this.width = defaultPage.getImageableWidth();
		this.height= defaultPage.getImageableHeight();
		
	}
	
	public void DOwhPrinterWork(Image img)
	{	
		DOwhPrinterWork(img, false);
	}
	
	public void DOwhPrinterWork(Image img, boolean showDialog)
	{
		// The buffer's size comes from the source image's width and height as reported at this
		// point.
		image = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);  
		Graphics g = image.createGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat defaultPage = job.defaultPage();
		
		this.paperWidth  = defaultPage.getWidth();
		this.paperHeight = defaultPage.getHeight();
		
	    this.left  = defaultPage.getImageableX();
		this.top   = defaultPage.getImageableY();
		this.width = defaultPage.getImageableWidth();
		this.height= defaultPage.getImageableHeight();
		
		// With the dialog, the edited format drives both the job and the stored fields; otherwise
		// the default page does.
		if (showDialog)
		{
			PageFormat pf = job.pageDialog(defaultPage);
			job.setPrintable(this, pf);
			
			this.paperWidth  = pf.getWidth();
			this.paperHeight = pf.getHeight();
			
		    this.left  = pf.getImageableX();
			this.top   = pf.getImageableY();
			this.width = pf.getImageableWidth();
			this.height= pf.getImageableHeight();
		}
		else
		{
			job.setPrintable(this, defaultPage);
		}
		
		// A failed print is only logged to standard error, and the method returns normally.
		try {
			job.print();
		} catch (Exception ex) {
			System.err.println(ex);
		}
	}
	
	public int print(Graphics g, PageFormat f, int i) 
	{
		// Only page index 0 exists, so any later index ends the job after one page.
		if (i > 0) 
		{
			return NO_SUCH_PAGE;
		}

		double fx,fy,fw,fh;
		
		fx = f.getImageableX();
		fy = f.getImageableY();
		fw = f.getImageableWidth();
		fh = f.getImageableHeight();
        
		int iw = image.getWidth(null);
		int ih = image.getHeight(null);

		// shrink the image to fit the imageable area, never enlarge it
		float fitScaleFactorW = (float) (fw/iw);
		
		// Width first, then height, whether or not width forced a shrink. Example: imageable width
		// 468 and a 936x600 image give factor 0.5, so 468x300; an imageable height of 200 then
		// gives 312x200.
		if (fitScaleFactorW < 1.0F) 
		{
			iw = (int)(iw * fitScaleFactorW);
			ih = (int)(ih * fitScaleFactorW);
		}
			
		float fitScaleFactorH = (float) (fh/ih);
		
		if (fitScaleFactorH < 1.0F) 
		{
			iw = (int)(iw * fitScaleFactorH);
			ih = (int)(ih * fitScaleFactorH);
		}
		// The image goes at the imageable origin, truncated to whole pixels; an image that already
		// fits keeps its own pixel size.
		g.drawImage(image, (int)fx,(int)fy,iw,ih,null);

		return PAGE_EXISTS;
	}
}
