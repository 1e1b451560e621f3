/*
 * Draws one image as the content of the Info window, at a fixed size of 260 by 400.
 */
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class Help extends JPanel{

	private static final long serialVersionUID = 1L;
	MoveableImage background;
	int width = 260;
	int height = 400;
	
	
	Help(){
		background = new MoveableImage("Info.jpg", 0, 0, 0, 0, this );
	}	


	public void paintComponent (Graphics g) {
		background.paintMeTo(g);
	}
	
    public Dimension getPreferredSize(){
        return new Dimension(width, height);
    }
    
    /**
     * Overloads JComponent.setBackground(Color) rather than overriding it; it swaps the drawn
     * image without repainting.
     */
    public void setBackground(String picFile){
    	background = new MoveableImage(picFile, 0, 0, 0, 0, this );
    }

	
}
