/*
 * Builds three empty top-level menus, which Start.createMenu fills through these fields.
 */
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MenuBar extends JMenuBar{

	private static final long serialVersionUID = 1L;
	
	JMenu file = new JMenu("File");
	JMenu view = new JMenu("View");
	JMenu info = new JMenu("?");
	
	MenuBar(){
		
		add(file);
		add(view);
		add(info);
	}

}
