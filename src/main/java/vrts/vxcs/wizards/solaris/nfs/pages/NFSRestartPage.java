package vrts.vxcs.wizards.solaris.nfs.pages;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import vrts.vxcs.wizards.solaris.nfs.NFSWizard;
import vrts.vxcs.wizards.solaris.nfs.lib.NFSContext;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * NFS restart and lock failover, as on Linux, without the NFS version 4 root (a Linux export
 * option, fsid=0). Leaving the page turns the choices into the group's resources.
 */
public class NFSRestartPage extends vrts.vxcs.wizards.linux.nfs.pages.NFSRestartPage {

    public NFSRestartPage(NFSContext ctx, NFSWizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
    }

    protected void layoutComponents() {
        super.layoutComponents();
        // Hidden only after super's layout, so that layout cannot show it again.
        m_mountOpt2Check.setVisible(false);
    }

    /**
     * The restart check box gets an action listener, and the discovery button gets mouse and key
     * listeners.
     */
    protected void addListeners() {
        m_mountPointsCheck.addActionListener(new NFSRestartPage$1(this));
        m_mountDiscovery.addMouseListener(new NFSRestartPage$2(this));
        m_mountDiscovery.addKeyListener(new NFSRestartPage$3(this));
    }

    public boolean showing() {
        // The Solaris help text is set after super.showing(), so it is the one that remains. The
        // page returns true whatever super returns.
        super.showing();
        setHelpText("nfsrestart.moreinfo.hdr", "nfsrestart.moreinfo.msg.solaris");
        return true;
    }

    /** there is no NFS version 4 root to discover */
    protected void newSharefsid0Discovery() {
    }

    /**
     * Static accessors for this package's listener classes.
     */
    static JCheckBox getRestartCheck(NFSRestartPage page) {
        return page.m_mountPointsCheck;
    }

    static void setRestartEnabled(NFSRestartPage page, boolean enable) {
        page.setStatus(enable);
    }

    static Wizard getRestartPanel(NFSRestartPage page) {
        return page.m_restartWiz;
    }

    static void setRestartFlag(NFSRestartPage page, boolean lockFailover) {
        page.m_useSharefsid0 = lockFailover;
    }

    static boolean isRestartAvailable(NFSRestartPage page) {
        return page.m_useSharefsid0;
    }

    static JComboBox getRestartIndexCombo(NFSRestartPage page) {
        return page.m_sharefsid0DisCombo;
    }
}
