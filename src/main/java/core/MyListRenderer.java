package core;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Font;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.list.ListCellRenderer;
import com.sun.lwuit.plaf.Border;

/**
 * Renders every row with this one container: each call overwrites the labels and returns this, so
 * the list paints one row at a time from it.
 */
public class MyListRenderer extends Container implements ListCellRenderer
{
	private Label name, extra, pic, focus;	
	/**
	 * Counts render calls, not rows, so the shading below depends on how many times the list has
	 * painted.
	 */
	private int cellCount;
		
	public MyListRenderer()
	{
		cellCount = 0;
		name = new Label(""); 
		extra = new Label("");
		pic = null;
		try
		{
			pic = new Label(Image.createImage("/bullet.png"));
		}
		catch (Exception e)
		{
			
		}
		// set the layout to be a border layout
		setLayout(new BorderLayout());
        
        // create a new label to do the highlighting
        focus = new Label("");
        
        // create a new container to store the name
        Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        
        // set the format of the name label
        name.getStyle().setBgTransparency(0);
        // Both fonts are looked up by name, so bitmap fonts must be registered under these names
        // before a renderer is built.
        name.getStyle().setFont(Font.getBitmapFont("myFont"));
        
        // set the format of the extra label
        extra.getStyle().setBgTransparency(0);
        extra.getStyle().setFont(Font.getBitmapFont("homeFont"));
        extra.getStyle().setFgColor(0x22541a);
        
        //add the labels to the container 
        cnt.addComponent(name);
        cnt.addComponent(extra);
        
        // set a border around the whole container
        cnt.getStyle().setBorder(Border.createLineBorder(1, 0xf1f1f1));
        
        // add this container to the whole container
        addComponent(BorderLayout.CENTER, cnt);
        
        // set the focus label
        focus.getStyle().setBgColor(0xcfe7f6);
	}
	
	/**
	 * Value strings may carry a ";extra;" marker. For "42;extra;Toronto", index1 is 2, the name
	 * label gets "Toronto" and the extra label gets "42".
	 */
	public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected)
	{
		// Every list item must be a String; any other type throws ClassCastException.
		String string = (String) value;
        int index1 = string.indexOf(";extra");
        
        if (index1 != -1)
        {
	        // The offset is 7 because ";extra;" is seven characters, so the name starts just after
	        // the second semicolon.
	        name.setText(string.substring(index1+7, string.length()));
	        extra.setText(string.substring(0, index1));	        	
        }
        else
        {
	        name.setText(string);
	        extra.setText("");
        }        
		
		// put the light background here on every other call, white on the others
		if (cellCount++%2 == 0)
			name.getParent().getStyle().setBgColor(0xf9f9f9);
		else
			name.getParent().getStyle().setBgColor(0xffffff);
		
	    // return this whole container back
	    return this;
	}
	
	/**
	 * Painted behind the selected row, so its light blue background marks the selection.
	 */
	public Component getListFocusComponent(List list)
	{
		// just return the focus label 
		return focus;
	}
}
