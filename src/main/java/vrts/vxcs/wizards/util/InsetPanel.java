package vrts.vxcs.wizards.util;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A class that allows you to specify the inset for a JPanel. Used in
 * places where you want to add a small gap between a component and
 * it's container.
 */
public class InsetPanel extends JPanel {
    private int m_Left;
    private int m_Top;
    private int m_Bottom;
    private int m_Right;
    private Insets m_Insets;

    /**
     * Constructor for the panel. This just creates a panel w/zero insets.
     */
    public InsetPanel() {
        this( 0, 0, 0, 0 );
    }

    /**
     * Constructor for the panel.
     */
    public InsetPanel( int left, int top, int bottom, int right ) {
        // These zero assignments are overwritten just below.
        m_Left = 0;
        m_Top = 0;
        m_Bottom = 0;
        m_Right = 0;
        m_Insets = null;

        m_Left = left;
        m_Top = top;
        m_Bottom = bottom;
        m_Right = right;
        // The Insets constructor order is top, left, bottom, right, which differs from this
        // constructor's parameter order.
        m_Insets = new Insets( m_Top, m_Left, m_Bottom, m_Right );
    }

    /**
     * Allows the insets to be specified to the JPanel.
     */
    public Insets getInsets() {
        // The same Insets instance is returned each time, so a caller that changes it changes this
        // panel's insets.
        return m_Insets;
    }
}
