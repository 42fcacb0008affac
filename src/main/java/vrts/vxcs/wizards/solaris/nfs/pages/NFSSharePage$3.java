/*
 * Mouse listener that asks the share page to re-evaluate its Next button after every click.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NFSSharePage$3
extends MouseAdapter {
    final NFSSharePage page;

    NFSSharePage$3(NFSSharePage page) {
        this.page = page;
    }

    public void mouseClicked(MouseEvent event) {
        this.page.enableDisableNextButton();
    }
}
