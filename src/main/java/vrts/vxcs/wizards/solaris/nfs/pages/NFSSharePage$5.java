/*
 * On each mouse click the share page reruns share discovery and then, once that call returns,
 * re-evaluates its Next button.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NFSSharePage$5
extends MouseAdapter {
    final NFSSharePage page;

    NFSSharePage$5(NFSSharePage page) {
        this.page = page;
    }

    public void mouseClicked(MouseEvent event) {
        this.page.newShareDiscovery();
        this.page.enableDisableNextButton();
    }
}
