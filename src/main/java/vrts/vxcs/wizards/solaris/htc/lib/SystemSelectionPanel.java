package vrts.vxcs.wizards.solaris.htc.lib;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;

/**
 * Two lists of cluster systems: on the left those the group does not run on, on the right the
 * group's systems in their order of preference. The arrow buttons move the selected nodes
 * between the lists and up or down the right one.
 */
public class SystemSelectionPanel extends InsetPanel {
   JList leftList;
   JList rightList;
   DefaultListModel leftModel;
   DefaultListModel rightModel;
   private JButton addButton;
   private JButton removeButton;
   private JButton upButton;
   private JButton downButton;

   public SystemSelectionPanel( Repository repository ) {
      super( 10, 20, 10, 10 );
      leftModel = new DefaultListModel();
      // Both lists share one renderer type and report mouse and key events to this panel.
      leftList = makeList( leftModel, repository );
      rightModel = new DefaultListModel();
      rightList = makeList( rightModel, repository );

      addButton = makeButton( WizImages.ARROW_R, "common.sysmanpanel.addsys" );
      addButton.addActionListener( new AddSysListener( this ) );
      removeButton = makeButton( WizImages.ARROW_L, "common.sysmanpanel.delsys" );
      removeButton.addActionListener( new RemoveSysListener( this ) );
      upButton = makeButton( WizImages.ARROW_U, "common.sysmanpanel.upsys" );
      upButton.addActionListener( new UpSysListener( this ) );
      downButton = makeButton( WizImages.ARROW_D, "common.sysmanpanel.downsys" );
      downButton.addActionListener( new DownSysListener( this ) );

      JPanel lists = new JPanel( new GridLayout( 1, 2, 10, 0 ) );
      lists.add( makeSide( "common.sysmanpanel.availsys", leftList, addButton, removeButton ) );
      lists.add( makeSide( "common.sysmanpanel.appsys", rightList, upButton, downButton ) );
      setLayout( new BorderLayout() );
      setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(),
            GuiUtil.getLocalString( "common.sysmanpanel.sysinfo" ) ) );
      add( "Center", lists );
      enableDisableButton();
   }

   private JList makeList( DefaultListModel model, Repository repository ) {
      JList list = new JList( model );
      list.setCellRenderer( new MyCellRenderer( repository ) );
      list.addMouseListener( new MyMouseAdapter( this ) );
      list.addKeyListener( new MyKeyAdapter( this ) );
      return list;
   }

   private JButton makeButton( Icon icon, String tipKey ) {
      JButton button = new JButton( icon );
      // The arrow buttons all keep the same fixed size of 26 by 27.
      button.setPreferredSize( new Dimension( 26, 27 ) );
      button.setToolTipText( GuiUtil.getLocalString( tipKey ) );
      button.getAccessibleContext().setAccessibleName( GuiUtil.getLocalString( tipKey ) );
      return button;
   }

   /**
    * A labelled list with its two buttons beside it, one above the other.
    */
   private JPanel makeSide( String labelKey, JList list, JButton first, JButton second ) {
      JLabel label = new JLabel( GuiUtil.getLocalString( labelKey ) );
      label.setLabelFor( list );
      // The one-column grid makes both buttons the same size, 10 pixels apart.
      JPanel buttons = new JPanel( new GridLayout( 2, 1, 0, 10 ) );
      buttons.add( first );
      buttons.add( second );
      InsetPanel east = new InsetPanel( 5, 0, 0, 0 );
      east.setLayout( new BorderLayout() );
      // North keeps the buttons at the top instead of stretching them to the list's height.
      east.add( "North", buttons );
      JPanel side = new JPanel( new BorderLayout() );
      side.add( "North", label );
      side.add( "Center", new JScrollPane( list ) );
      side.add( "East", east );
      return side;
   }

   /**
    * Shows the given systems: available on the left, the group's in order on the right.
    */
   public void setSystems( Vector available, Vector selected ) {
      // Replaces both lists. Clearing also drops any selection, so the buttons are disabled until
      // a node is selected.
      leftModel.clear();
      rightModel.clear();
      for( int i = 0; i < available.size(); i++ ) {
         leftModel.addElement( available.elementAt( i ) );
      }
      for( int i = 0; i < selected.size(); i++ ) {
         rightModel.addElement( selected.elementAt( i ) );
      }
      enableDisableButton();
   }

   /**
    * The systems of the right list, in their order.
    */
   public Vector getSelectedSystems() {
      // A new vector each time, so changing it does not touch the list.
      Vector systems = new Vector();
      for( int i = 0; i < rightModel.size(); i++ ) {
         systems.addElement( rightModel.elementAt( i ) );
      }
      return systems;
   }

   public int getRightSystemsCount() {
      return rightModel.size();
   }

   /**
    * Add needs a selection on the left, Remove one on the right; Up and Down also need more than
    * one system on the right.
    */
   void enableDisableButton() {
      boolean rightSelected = !rightList.isSelectionEmpty();
      addButton.setEnabled( !leftList.isSelectionEmpty() );
      removeButton.setEnabled( rightSelected );
      // Reordering needs at least two systems on the right.
      upButton.setEnabled( rightSelected && rightModel.size() > 1 );
      downButton.setEnabled( rightSelected && rightModel.size() > 1 );
   }

   /**
    * After a move, keeps a node selected in each list that has one, so that the buttons can be
    * clicked again.
    */
   void updateLists() {
      // Selects the first node only where the selection went empty and nodes remain. An emptied
      // list keeps no selection.
      if( leftList.isSelectionEmpty() && leftModel.size() > 0 ) {
         leftList.setSelectedIndex( 0 );
      }
      if( rightList.isSelectionEmpty() && rightModel.size() > 0 ) {
         rightList.setSelectedIndex( 0 );
      }
      enableDisableButton();
   }
}
