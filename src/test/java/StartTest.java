/*
 * Tests start the game once through Start.main and then drive it through the static fields Start
 * sets: the frame f, the current board b, the help panel and gamescreen. Each "Start game" click
 * replaces Start.b, so tests that need a board call newGame and read the fresh board from Start.b.
 * Menu items are fired with doClick, and key events are handed straight to the frame's listeners.
 * With the timer stopped, each actionPerformed(null) call is one tick. Swing work runs on the
 * event dispatch thread through edt, and the exit test runs this class's main in a child JVM.
 */
import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plays the game through Start.main, its menu items, the key listeners it hands to the frame and
 * the board's timer action. Needs a display (xvfb-run).
 */
public class StartTest{

	/**
	 * The frame's menu bar, read once after startup; its items drive every game action below.
	 */
	static MenuBar bar;
	/**
	 * The board Start.main shows first; it is kept after Start.b is replaced by new games.
	 */
	static Board menu;

	/**
	 * Runs once for the whole class, so all tests share one frame and whatever board the previous
	 * test left in Start.b.
	 */
	@BeforeClass
	public static void open(){
		Start.main(new String[0]);
		bar = (MenuBar) Start.f.getJMenuBar();
		menu = Start.b;
	}

	@Test
	public void startOpensTheMenuScreen() throws Exception{
		assertEquals("Achtung Baustelle!", Start.f.getTitle());
		assertTrue(Start.f.isShowing());
		assertEquals("File View ?", bar.file.getText() + " " + bar.view.getText() + " " + bar.info.getText());
		assertEquals("Score: 0 Round 1 Leben 3", menu.score.getText() + " " + menu.round.getText() + " " + menu.life.getText());
		assertEquals(new Dimension(900, 700), Start.b.getSize());
		// The frame must be centred horizontally: its x is half the screen width minus half the
		// frame width.
		assertEquals((int)(Start.gamescreen.getWidth() / 2 - Start.f.getWidth() / 2), Start.f.getX());
		edt(() -> {
			assertEquals(rgb("Menue.jpg"), rgb(menu.hintergrund.img));
			// Each picture is only loaded: one that fails to load gives a width or height not
			// above zero, which the BufferedImage constructor rejects.
			for(String name : "Hintergrund1.jpg Hintergrund2.jpg Info.jpg Stein2.png Manstop.gif running.gif running_r.gif Bums.gif Over.png".split(" "))
				rgb(name);
			// keys on the menu screen start nothing and leave the bricks in place
			key(menu.getKeyListeners(), KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
			key(menu.getKeyListeners(), KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
			// Index 1 still holds ziegel2, so the right key swapped no player picture into that
			// slot, as it does in a game.
			assertSame(menu.ziegel2, menu.imgs.get(1));
			assertFalse(menu.t.isRunning());
		});
	}

	@Test
	public void startGameBuildsAFreshBoard() throws Exception{
		edt(() -> {
			// Puts back the first background, since another test may have chosen the second.
			background(0);
			Board old = Start.b;
			// The old timer is started so the test can see that a new game stops it.
			old.t.start();
			bar.file.getItem(0).doClick(0);
			Board b = Start.b;
			assertTrue(b.t.isRunning());
			b.t.stop();
			assertNotSame(old, b);
			assertFalse(old.t.isRunning());
			// The frame must hold exactly the new board's listeners, so the old board gets no more
			// keys.
			assertArrayEquals(b.getKeyListeners(), Start.f.getKeyListeners());
			assertSame(b, Start.f.getContentPane().getComponent(0));
			assertEquals(6, b.imgs.size());
			assertEquals(rgb("Hintergrund1.jpg"), rgb(b.imgs.get(0).img));
			assertEquals(rgb("Manstop.gif"), rgb(b.imgs.get(1).img));
			assertEquals(450, b.imgs.get(1).x, 0);
			assertEquals(3, b.leben);
		});
	}

	@Test
	public void leftAndRightSteerThePlayer() throws Exception{
		edt(() -> {
			Board b = newGame();
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
			assertSame(b.bauarbeiter_right, b.imgs.get(1));
			// One tick moving right takes the player from 450 to 460.
			b.actionPerformed(null);
			assertEquals(460, b.imgs.get(1).x, 0);
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
			assertSame(b.bauarbeiter, b.imgs.get(1));
			// Turning left swaps the picture at once, but x only changes on the next tick.
			assertEquals(460, b.imgs.get(1).x, 0);
			// releasing the old direction's key keeps the player running
			key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT);
			// Left is still held, so this tick moves the player back from 460 to 450.
			b.actionPerformed(null);
			key(KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT);
			assertSame(b.man_stop, b.imgs.get(1));
			assertEquals(450, b.man_stop.x, 0);
			assertEquals(0, b.man_stop.dX, 0);
		});
	}

	@Test
	public void spacePausesAndResumes() throws Exception{
		edt(() -> {
			Board b = newGame();
			b.t.start();
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
			assertFalse(b.t.isRunning());
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
			assertTrue(b.t.isRunning());
			b.t.stop();
		});
	}

	@Test
	public void fallenBricksComeBackAndScore() throws Exception{
		edt(() -> {
			Board b = newGame();
			Board.x0 = 2;
			// Places ziegel1 near the bottom edge so the next tick treats it as fallen.
			b.ziegel1.y = b.getHeight() - 20;
			b.actionPerformed(null);
			assertEquals(-193, b.ziegel1.y, 0);
			assertEquals(51, b.ziegel1.x, 0);
			assertEquals(1, b.ziegel1.dY, 0);
			assertEquals("Score: 1", b.score.getText());
			assertEquals("Round 1", b.round.getText());
			// With zaehler at 9, one more fallen brick makes 10, which must start round 2 with
			// tempo 2.
			b.zaehler = 9;
			b.ziegel2.y = b.getHeight();
			b.actionPerformed(null);
			assertEquals("Score: 10", b.score.getText());
			assertEquals("Round 2", b.round.getText());
			assertEquals(2, b.tempo);
		});
	}

	@Test
	public void hitsTakeLivesUntilGameOver() throws Exception{
		edt(() -> {
			Board b = newGame();
			b.t.start();
			// The brick at (460, 540) overlaps the player standing at x 450, so the tick counts a
			// hit.
			b.ziegel1.x = 460;
			b.ziegel1.y = 540;
			b.actionPerformed(null);
			assertSame(b.treffer, b.imgs.get(1));
			assertEquals(450, b.treffer.x, 0);
			assertTrue(b.ziegel1.y < 0);
			assertEquals("Leben 2", b.life.getText());
			assertTrue(b.t.isRunning());
			// With one life left, the next hit must end the game and stop the timer.
			b.leben = 1;
			b.ziegel2.x = 460;
			b.ziegel2.y = 540;
			b.actionPerformed(null);
			assertEquals("Leben 0", b.life.getText());
			assertSame(b.gameover, b.imgs.get(b.imgs.size() - 1));
			assertFalse(b.t.isRunning());
			// After game over, space must not restart the timer.
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
			assertFalse(b.t.isRunning());
		});
	}

	@Test
	public void setBackgroundChoosesTheNextGamesPicture() throws Exception{
		edt(() -> {
			background(1);
			assertEquals(rgb("Hintergrund2.jpg"), rgb(Start.b.hintergrund.img));
			Board b = newGame();
			assertEquals(rgb("Hintergrund2.jpg"), rgb(b.imgs.get(0).img));
			// Choosing a background during a game must change the running board's picture at once.
			background(0);
			assertEquals(rgb("Hintergrund1.jpg"), rgb(b.hintergrund.img));
		});
	}

	@Test
	public void infoOpensTheHelpFrame() throws Exception{
		edt(() -> {
			bar.info.getItem(0).doClick(0);
			JFrame info = (JFrame) SwingUtilities.getWindowAncestor(Start.help);
			assertEquals("Info", info.getTitle());
			assertTrue(info.isShowing());
			assertEquals(new Dimension(260, 400), Start.help.getSize());
			assertEquals(rgb("Info.jpg"), rgb(Start.help.background.img));
			// Disposed so the help window does not stay open for later tests.
			info.dispose();
		});
	}

	@Test
	public void exitGameAndClosingTheWindowEndTheProgram() throws Exception{
		for(String how : new String[]{"menu", "close"}){
			// A separate JVM runs StartTest.main with "menu" or "close", because the test needs
			// the whole process to end.
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "StartTest", how).inheritIO().start();
			boolean ended = p.waitFor(30, TimeUnit.SECONDS);
			// Kills a child that hung. If it did not end in time, assertTrue fails before
			// exitValue is read.
			p.destroyForcibly();
			assertTrue(how, ended);
			assertEquals(how, 0, p.exitValue());
		}
	}

	/** Started by the exit test in a child JVM: ends the game by the menu or by closing the window. */
	public static void main(String[] args) throws Exception{
		open();
		edt(() -> {
			// File's second item ends the game; otherwise a WINDOW_CLOSING event acts as the close
			// button.
			if(args[0].equals("menu")) bar.file.getItem(1).doClick(0);
			else Start.f.dispatchEvent(new WindowEvent(Start.f, WindowEvent.WINDOW_CLOSING));
		});
	}

	@Test
	public void touchesCountsItsEdges(){
		// With the player at (450, 530), x 442 and 550 touch but 441 and 551 do not. Likewise y
		// 506 and 684 touch but 505 and 685 do not, so both edges count.
		MoveableImage man = sprite(450, 530);
		assertTrue(man.touches(sprite(442, 506)));
		assertFalse(man.touches(sprite(441, 530)));
		assertFalse(man.touches(sprite(450, 505)));
		assertTrue(man.touches(sprite(550, 684)));
		assertFalse(man.touches(sprite(551, 600)));
		assertFalse(man.touches(sprite(500, 685)));
	}

	@Test
	public void thePlayerIsHeldBetween0And770() throws Exception{
		edt(() -> {
			Board b = newGame();
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
			// 765 plus one 10-pixel step would be 775, which must be held at 770; likewise 5 minus
			// 10 must be held at 0.
			b.imgs.get(1).x = 765;
			b.actionPerformed(null);
			assertEquals(770, b.imgs.get(1).x, 0);
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
			b.imgs.get(1).x = 5;
			b.actionPerformed(null);
			assertEquals(0, b.imgs.get(1).x, 0);
		});
	}

	static void edt(Runnable r) throws Exception{
		// Waits for r to finish. An assertion error thrown inside comes back wrapped and still
		// fails the test.
		SwingUtilities.invokeAndWait(r);
	}

	/** File > Start game, with the timer stopped so that the test gives the ticks. */
	static Board newGame(){
		bar.file.getItem(0).doClick(0);
		Start.b.t.stop();
		return Start.b;
	}

	/**
	 * View's first item is a submenu of backgrounds, and i picks one of them.
	 */
	static void background(int i){
		((JMenu) bar.view.getItem(0)).getItem(i).doClick(0);
	}

	static void key(int id, int code){
		key(Start.f.getKeyListeners(), id, code);
	}

	static void key(KeyListener[] listeners, int id, int code){
		// A bare event from the frame with no modifiers. Calling the listeners directly needs no
		// keyboard focus.
		KeyEvent e = new KeyEvent(Start.f, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		for(KeyListener k : listeners){
			if(id == KeyEvent.KEY_PRESSED) k.keyPressed(e);
			else k.keyReleased(e);
		}
	}

	static MoveableImage sprite(double x, double y){
		return new MoveableImage("Stein2.png", x, y, 0, 0, null);
	}

	/** The colour in the corner of a picture, once it has loaded. */
	static int rgb(Image img){
		ImageIcon icon = new ImageIcon(img);
		// ImageIcon waits for the image to load, so its width and height are known before drawing
		// into an RGB buffer of that size.
		BufferedImage bi = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		bi.getGraphics().drawImage(img, 0, 0, null);
		// The top-left pixel serves as a cheap fingerprint for comparing pictures.
		return bi.getRGB(0, 0);
	}

	static int rgb(String name){
		return rgb(new MoveableImage(name, 0, 0, 0, 0, null).img);
	}
}
