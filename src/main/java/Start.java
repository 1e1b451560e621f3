/*
 * Builds the game window with a board and a menu bar. The board's key listeners are registered on
 * the frame so that arrow keys and Space reach it. Start game replaces the board with a new one
 * and moves the key listeners to it. It then puts the background and the standing player at
 * indices 0 and 1, sets three lives and starts the timer.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public class Start{

	static Help help = new Help();
	static Dimension gamescreen = Toolkit. getDefaultToolkit(). getScreenSize(); 
	static JFrame f = new JFrame("Achtung Baustelle!");
	/**
	 * Built during class initialisation, before main runs, with no lives, so it only shows the
	 * menu image.
	 */
	static Board b = new Board();
	
	public static void main (String args[]) {
	
		MenuBar bar = new MenuBar();
		createMenu(bar);
		f.setJMenuBar(bar);
		
		// Board registers one key listener, so this loop adds one window listener, which exits the
		// program when the frame closes.
		for(KeyListener ki : b.getKeyListeners()){
			f.addKeyListener(ki);
			f.addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent e){ 
					   System.exit(0);
				}
			});
		}
	
		f.add(b);
		f.pack() ;
		// Centres the packed frame on the screen and lifts it 10 pixels.
		f.setLocation((int)(gamescreen.getWidth() / 2 - f.getWidth() / 2), (int)(gamescreen.getHeight() / 2 - f.getHeight() / 2)-10);
		f.setVisible(true);
	}
	
	public static void createMenu(MenuBar bar)
	{
		JMenuItem information = new JMenuItem("Info");
		information.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// A component has only one parent, so any earlier Info window is disposed rather
				// than left empty.
				if(help.getTopLevelAncestor() != null) ((JFrame) help.getTopLevelAncestor()).dispose();
				JFrame frame = new JFrame("Info");
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.add(help);
				frame.pack();
				frame.setLocation((int)(gamescreen.getWidth() / 2 - frame.getWidth() / 2), (int)(gamescreen.getHeight() / 2 - frame.getHeight() / 2));
				frame.setVisible(true);
			}
		});
		bar.info.add(information);
		
		JMenu background = new JMenu("Set background");
		JMenuItem hintergrund1 = new JRadioButtonMenuItem("Baustelle 1");
		hintergrund1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// Replaces the board's hintergrund field, which paintComponent draws first; the
				// radio selection is also read when a game starts.
				b.hintergrund = new MoveableImage("Hintergrund1.jpg", 0, 0, 0, 0, b);
				b.repaint();
			}
		});
		
		JMenuItem hintergrund2 = new JRadioButtonMenuItem("Baustelle 2");
		hintergrund2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				b.hintergrund = new MoveableImage("Hintergrund2.jpg", 0, 0, 0, 0, b);
				b.repaint();
			}
		});
		
		hintergrund1.setSelected(true);
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(hintergrund1);
		bg1.add(hintergrund2);
		background.add(hintergrund1); 
		background.add(hintergrund2);
		bar.view.add(background);
		
		JMenuItem start = new JMenuItem("Start game");
		start.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				f.remove(b);
				// The old board stops and lets go of the keys.
				b.t.stop();
				for(KeyListener ki : b.getKeyListeners()){
					f.removeKeyListener(ki);
					}
				// The new board starts with bricks at indices 0 to 3; the inserts below push them
				// to 2 to 5, leaving the player at index 1 as the key handler and tick expect.
				b = new Board();
				for(KeyListener ki : b.getKeyListeners()){
					f.addKeyListener(ki);
					}
				// The radio group keeps one of the two items selected, so one of these branches
				// runs.
				if(hintergrund1.isSelected()){
					b.imgs.add(0,new MoveableImage("Hintergrund1.jpg", 0, 0, 0, 0, b));
					b.imgs.add(1,new MoveableImage("Manstop.gif", 450, 530, 0, 0, b));
					b.leben = 3;
					b.t.start();
				}
				if(hintergrund2.isSelected()){
					b.imgs.add(0,new MoveableImage("Hintergrund2.jpg", 0, 0, 0, 0, b));
					b.imgs.add(1,new MoveableImage("Manstop.gif", 450, 530, 0, 0, b));
					b.leben = 3;
					b.t.start();
				}
				f.add(b);
				f.pack();
				f.setLocation((int)(gamescreen.getWidth() / 2 - f.getWidth() / 2), (int)(gamescreen.getHeight() / 2 - f.getHeight() / 2)-10);
			}
		});
		
		JMenuItem end = new JMenuItem("Exit game");
		end.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				System.exit(0);
			}
		});
		
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(start);
		bg2.add(end);
		bar.file.add(start);
		bar.file.add(end);	
	}	
}
