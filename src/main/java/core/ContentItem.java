/*
 * Renders the rows of an ItemList with a single reused panel: appendItem fills two stacked labels
 * from the row's string value and returns the same panel for every row. The constructor puts a
 * vertical text panel in the centre of a BorderLayout and styles the main and extra labels with
 * transparent backgrounds and their own fonts. It also gives the text panel a compound border. A
 * third, separately styled label is never placed in the panel and is only handed out through
 * getMoreText.
 */
package core;

import unnamed.FontFactory;
import unnamed.BorderLayout;
import unnamed.Frame;
import unnamed.FormLayout;
import unnamed.Item;
import unnamed.ItemList;
import unnamed.Style;
import unnamed.ItemRenderer;
import unnamed.Label;
import unnamed.Panel;
import unnamed.Border;

public final class ContentItem extends Panel implements ItemRenderer
{
    private Label mainText;
    private Label extraText;
    private Label moreText;
    private int itemCount;

    public ContentItem()
    {
        mainText = new Label("");
        extraText = new Label("");
        moreText = new Label("");
        itemCount = 0;

        try
        {
            new Label(Frame.load("/bullet.png"));
        }
        catch (Exception e) {}

        this.setLayout(new BorderLayout());

        Panel textPanel = new Panel(new FormLayout(FormLayout.Y_AXIS));

        Style textStyle = new Style();
        textStyle.setBgTransparency(0, false);  
        textStyle.setPosition(0, 0);
        textStyle.setFont(FontFactory.create(64, 1, 0));
        mainText.setStyle(textStyle);
        mainText.setFocusStyle(textStyle);

        textStyle = new Style();
        textStyle.setPosition(0, 0);
        textStyle.setBgTransparency(0, false);
        textStyle.setForeground(2249754);
        textStyle.setFont(FontFactory.create(64, 0, 8));
        extraText.setStyle(textStyle);
        extraText.setFocusStyle(textStyle);

        textPanel.append(mainText);
        textPanel.append(extraText);

        textStyle = new Style();
        Border bottomLine = Border.create(1, 16575160);
        Border panelFrame = Border.createCompound(null, bottomLine, null, null);
        textStyle.setBorder(panelFrame);
        textStyle.setBgTransparency(0, false);

        textPanel.setStyle(textStyle);
        this.add("Center", textPanel);

        moreText.getStyle().setBgTransparency(90, false);
        moreText.getStyle().setBackground(16575160);
        moreText.getStyle().setForeground(16777215);
    }

    public final Item appendItem(ItemList list, Object value, int index, boolean selected)
    {
        // The value must be a String, or the cast throws ClassCastException. Text after the
        // ";extra" marker goes to the second label. For example, in "Title;extra:Sub" the marker
        // is at index 5, so the main label gets "Title" and, starting seven characters later at
        // index 12, the extra label gets "Sub".
        String text = (String)value;
        int extraIndex;
        if ((extraIndex = text.indexOf(";extra")) != -1)
        {
            extraText.setText(text.substring(extraIndex + 7, text.length()));
            mainText.setText(text.substring(0, extraIndex));
        }
        else
        {
            mainText.setText(text);
        }

        ++itemCount;
        return this;
    }

    public final Item getMoreText()
    {
        return moreText;
    }
}
