/*
 * Runs a falling-brick game on a panel. A Swing timer calls actionPerformed on each tick, which
 * moves every image in imgs, respawns bricks that drop off the bottom, raises score and speed,
 * handles hits on the player and repaints. Slot 1 of imgs is the player slot. The key handler and
 * the tick swap its sprite between running, standing and hit images, and each swap copies x so the
 * figure stays in place. Nothing reacts to keys until leben is set above zero from outside.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

class Board extends JPanel implements ActionListener{

	private static final long serialVersionUID = 1L;


	/**
	 * Seed and state of getRandom. Because it is static, every Board shares it and each call
	 * continues the same sequence.
	 */
	static long x0 = 2;
	
	MoveableImage hintergrund;
	MoveableImage man_stop;
	/**
	 * Left-running and right-running sprites; at most one of these, man_stop or treffer sits in
	 * slot 1 at a time.
	 */
	MoveableImage bauarbeiter = new MoveableImage("running.gif", 450, 530, 0, 0, this);
	MoveableImage bauarbeiter_right = new MoveableImage("running_r.gif", 450, 530, 0, 0, this);
	MoveableImage gameover = new MoveableImage("Over.png", 285, 250, 0, 0, this);
	MoveableImage treffer = new MoveableImage("Bums.gif",450, 514, 0, 0, this);
	
	/**
	 * Bricks start above the top edge at different heights, so they enter the panel at different
	 * times, falling 2 pixels per tick.
	 */
	MoveableImage ziegel1 = new MoveableImage("Stein2.png", 10, -25, 0, 2, this);
	MoveableImage ziegel2 = new MoveableImage("Stein2.png", 200, -100, 0, 2, this);
	MoveableImage ziegel3 = new MoveableImage("Stein2.png", 50, -50, 0, 2, this);
	MoveableImage ziegel4 = new MoveableImage("Stein2.png", 450, -30, 0, 2, this);
	
	/**
	 * Count of bricks that fell past the bottom; it is also the score.
	 */
	int zaehler = 0;
	/**
	 * Fall speed given to each brick when it respawns.
	 */
	int tempo = 1;
	int naechste_runde = 10;
	/**
	 * Stays 0 until Start game sets it, which keeps the key handler idle.
	 */
	int leben;
	
	
	JLabel score = new JLabel("Score: 0");
	JLabel round = new JLabel("Round 1");
	JLabel life = new JLabel("Leben 3");
	
	List<MoveableImage> imgs = new ArrayList<MoveableImage>();
	/**
	 * Calls actionPerformed with a 1 ms delay. It is not started here, so nothing moves until
	 * Space or Start game starts it.
	 */
	Timer t = new Timer(1, this); 

	Board(){
		hintergrund = new MoveableImage("Menue.jpg", 0, 0, 0, 0, this);
		man_stop = new MoveableImage("Manstop.gif", 450, 530, 0, 0, this);

		
		add(score);
		add(round);
		add(life);
		imgs.add(ziegel1);
		imgs.add(ziegel2);
		imgs.add(ziegel3);
		imgs.add(ziegel4);
		
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// No game before Start sets the lives, and none after game over.
				if(leben <= 0) return;
				switch (e.getKeyCode()) {
				case KeyEvent.VK_SPACE:
					if(t.isRunning()) t.stop();
					else t. start();
					break;
				case  KeyEvent.VK_RIGHT:
					// Swaps in the right-running sprite only when the figure is not already moving
					// right; its y stays the sprite's own 530.
					if(imgs.get(1).dX <= 0){
					double x = imgs.get(1).x;
					imgs.set(1, bauarbeiter_right);
					imgs.get(1).x = x;
					}
					imgs.get(1).dX = 10;
					break;
				case  KeyEvent.VK_LEFT:
					if (imgs.get(1).dX >= 0){
					double x = imgs.get(1).x;
					imgs.set(1,bauarbeiter);
					imgs.get(1).x = x;
					}
					imgs.get(1).dX = -10;
					break;
				}
			}
			public void keyReleased(KeyEvent e) {
				// Releasing an arrow stops the figure only if it still runs that way, so releasing
				// Left while running right keeps it moving.
				if((e.getKeyCode() == KeyEvent.VK_RIGHT && imgs.get(1) == bauarbeiter_right)||(e.getKeyCode() == KeyEvent.VK_LEFT && imgs.get(1) == bauarbeiter)){
					double x = imgs.get(1).x;
					imgs.get(1).dX = 0;
					imgs.set(1, man_stop);
					imgs.get(1).x = x;
			}
		}
		});
	}

	public void actionPerformed(ActionEvent event){
		for(MoveableImage b : imgs)
		{
			if(b == hintergrund) continue;
			// Begrenzung am Rand
			if(imgs.get(1) == bauarbeiter_right && imgs.get(1).x >= 770){
			imgs.get(1).dX = 0;
			imgs.get(1).x = 770;
	}
			if(imgs.get(1) == bauarbeiter && imgs.get(1).x <= 0){
			imgs.get(1).dX = 0;
			imgs.get(1).x = 0;
	}
			
			b.move();
			
			// durchs untere Bild rausfallen und von oben neu starten
			if(b != imgs.get(1) && b.y > getHeight()-20){
				b.y = -1*getRandom(137938, 17, 300);
				b.x = getRandom(137938, 17, 850);
				b.dY = tempo;
				
				// Zaehler um Score zu erhoehen
				zaehler++;
				score.setText("Score: " + zaehler);
				
				// Zaehler um Schwiergkeit zu erhoehen
				if(zaehler >= naechste_runde){
					round.setText("Round " + (naechste_runde/10+1));
					tempo++;
					naechste_runde=naechste_runde+10;
				}
			}
			
			// Runs for every image of the outer loop. A hit shows the hit sprite at the same x,
			// sends the brick back above the top and costs one life. Replacing slot 1 with set
			// keeps the iteration valid.
			for(MoveableImage d : imgs)
			{
				if(d != treffer && d != imgs.get(1) && d != hintergrund && imgs.get(1).touches(d)){
					double x = imgs.get(1).x;
					imgs.set(1, treffer);
					imgs.get(1).x = x;
					d.y = -1 * getRandom(137938, 17, 300);
					d.x = getRandom(137938, 17, 850);
					d.dY = tempo;
					
					// Leben weniger
				    leben--;
				    life.setText("Leben " + leben);
				    if(leben <= 0){
				    	imgs.add(gameover);
				    	t.stop();
				    	// list was modified, so stop iterating it
				    	repaint();
				    	return;
				    }
		}
    }
			
			repaint();
}
		add(score);
		add(round);
		add(life);
	}

    /**
     * Draws hintergrund first, then imgs in list order, so later entries such as the game over
     * image appear on top.
     */
    public void paintComponent (Graphics g) {
        super.paintComponent(g);
    	hintergrund.paintMeTo(g);
		for(MoveableImage p : imgs)
	        p.paintMeTo(g);
   }

	public Dimension getPreferredSize(){
        return new Dimension(900, 700) ;
    }
	
	/**
	 * Linear congruential step: x0 becomes (a*x0+c) mod m, which stays between 0 and m-1 for the
	 * positive arguments used here.
	 */
	public static long getRandom(int a, int c, int m){
	    
	    x0 = (a * x0 + c) % m;
	    
	    return x0;
	}
}
