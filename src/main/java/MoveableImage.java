/*
 * Holds an image with a position and a per-tick velocity; move adds the velocity and paintMeTo
 * draws at the truncated position.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

class MoveableImage{
	
	ImageObserver observer;
	Image img;
	
	double x;
	double y;
	double dX;
	double dY;
	
	MoveableImage(String imgFile, double x, double y, double dX, double dY, ImageObserver observer){
		this.observer = observer; 
		this.x = x;
		this.y = y;
		this.dX = dX;
		this.dY = dY;
				
		// Loads the image from the classpath; it may finish loading later, so drawing reports
		// progress to the observer.
		img = Toolkit.getDefaultToolkit().createImage(getClass().getClassLoader().getResource(imgFile));
	}
	
		
	void move(){
		x = x + dX;
		y = y + dY;
	}
	
	void paintMeTo(Graphics g){
		g.drawImage(img, (int)x, (int)y, observer);
	}
	
	boolean touches(MoveableImage that){
		// Overlap holds when that.x-100 <= this.x <= that.x+8 and that.y-154 <= this.y <=
		// that.y+24. Example: a player at y 530 misses a brick at y 400 but touches one at y 510.
		if(this.y > that.y + 24 || this.x + 40 > that.x + 48 ||this.y + 154 < that.y || this.x + 100 < that.x){
			return false;
		}else{
			return true;	
		}
	}
}
