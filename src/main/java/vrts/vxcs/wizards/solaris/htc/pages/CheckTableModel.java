package vrts.vxcs.wizards.solaris.htc.pages;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This class provides the table model of JTable for 
 * selecting Volumes in Select Disk Group wizard.
 * First column contains the CheckBox and second contains name Volume name.
 * 
 */
class CheckTableModel extends DefaultTableModel{
   /**
    * Class instance of the calling HTCSelectDiskGroupPage
    */
   private final HTCSelectDiskGroupPage page;

   CheckTableModel( HTCSelectDiskGroupPage page,Vector rows, int h ){
      super( rows, h );
      this.page = page;
   }
   /**
    * Verifies whether a cell is editable by its row and column.
    * @return true  Only if cell is editable.
    */
   public boolean isCellEditable( int row, int column ) {
      // Only column 0, the checkbox column, is editable. Volume names cannot be changed.
      if( column == 0 ) 
         return true;
      else      
         return false;
   }//isCellEditable()
} //CheckTableModel
