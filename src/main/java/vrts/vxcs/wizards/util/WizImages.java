/*
 * Holds the wizard GUI's icons as public static constants, each fetched once by string key from
 * the shared table returned by IconTable.getIconTable(). Every lookup runs while the class is
 * initialized, in declaration order, so the first use of any one constant loads all of the images
 * and later reads cost nothing. Pages read the constants directly; BannerPage, for example, shows
 * BANNER in a label on its west side. The last two constants are plain Image values taken from
 * getIcon rather than ImageIcon values, for callers that need an AWT Image.
 */
package vrts.vxcs.wizards.util;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * table of images used in GUIs
 *
 */

public class WizImages {
	/**
	 * BANNER fills the left side of every BannerPage, so changing its key changes the picture on
	 * all of those pages at once.
	 */
	public static final ImageIcon BANNER = IconTable.getIconTable().getImageIcon("banner");
	public static final ImageIcon ICON = IconTable.getIconTable().getImageIcon("icon");
	public static final ImageIcon MORE_INFO = IconTable.getIconTable().getImageIcon("moreinfo");
	public static final ImageIcon DIS_USR = IconTable.getIconTable().getImageIcon("dis_user");
	public static final ImageIcon DIS_IP = IconTable.getIconTable().getImageIcon("dis_ip");
	public static final ImageIcon DIS_NIC = IconTable.getIconTable().getImageIcon("dis_nic");
	public static final ImageIcon DIS_MNT = IconTable.getIconTable().getImageIcon("dis_mount");
	public static final ImageIcon DIS_SHR = IconTable.getIconTable().getImageIcon("dis_share");
	public static final ImageIcon DIS_ICO = IconTable.getIconTable().getImageIcon("dis_icon");
	public static final ImageIcon CLUSTER = IconTable.getIconTable().getImageIcon("cluster");
	/**
	 * System, group and resource states each use their own key, built as state_kind, so a new
	 * state constant needs a key of that form that the IconTable can resolve.
	 */
	public static final ImageIcon SYS_ON = IconTable.getIconTable().getImageIcon("on_sys");
	public static final ImageIcon SYS_OFF = IconTable.getIconTable().getImageIcon("off_sys");
	public static final ImageIcon SYS_PART = IconTable.getIconTable().getImageIcon("part_sys");
	public static final ImageIcon SYS_FAULT = IconTable.getIconTable().getImageIcon("fault_sys");
	public static final ImageIcon GRP_ON = IconTable.getIconTable().getImageIcon("on_grp");
	public static final ImageIcon GRP_OFF = IconTable.getIconTable().getImageIcon("off_grp");
	public static final ImageIcon GRP_PART = IconTable.getIconTable().getImageIcon("part_grp");
	public static final ImageIcon GRP_FAULT = IconTable.getIconTable().getImageIcon("fault_grp");
	public static final ImageIcon GRP_NEW = IconTable.getIconTable().getImageIcon("new_grp");
	public static final ImageIcon RES_ON = IconTable.getIconTable().getImageIcon("on_res");
	public static final ImageIcon RES_OFF = IconTable.getIconTable().getImageIcon("off_res");
	public static final ImageIcon RES_FAULT = IconTable.getIconTable().getImageIcon("fault_res");
	public static final ImageIcon RES_NEW = IconTable.getIconTable().getImageIcon("new_res");
	/**
	 * One constant per direction; the fields are final, so showing a different arrow means
	 * pointing the constant at a different key, not reassigning it at run time.
	 */
	public static final ImageIcon ARROW_R = IconTable.getIconTable().getImageIcon("right_arrow");
	public static final ImageIcon ARROW_L = IconTable.getIconTable().getImageIcon("left_arrow");
	public static final ImageIcon ARROW_U = IconTable.getIconTable().getImageIcon("up_arrow");
	public static final ImageIcon ARROW_D = IconTable.getIconTable().getImageIcon("down_arrow");
	public static final ImageIcon ADD = IconTable.getIconTable().getImageIcon("add");
	public static final ImageIcon REMOVE = IconTable.getIconTable().getImageIcon("remove");
	public static final ImageIcon MODIFY = IconTable.getIconTable().getImageIcon("modify");
	public static final ImageIcon APP = IconTable.getIconTable().getImageIcon("application");
	public static final ImageIcon MOUNT = IconTable.getIconTable().getImageIcon("mount");
	public static final ImageIcon ORACLE = IconTable.getIconTable().getImageIcon("oracle");
	public static final ImageIcon PID_FILE = IconTable.getIconTable().getImageIcon("pid_file");
	public static final ImageIcon PROCESS = IconTable.getIconTable().getImageIcon("process");
	public static final ImageIcon FILE = IconTable.getIconTable().getImageIcon("file");
	public static final ImageIcon FOLDER_C = IconTable.getIconTable().getImageIcon("closed_folder");
	public static final ImageIcon FOLDER_O = IconTable.getIconTable().getImageIcon("opened_folder");

	public static final ImageIcon DLG_INFO = IconTable.getIconTable().getImageIcon("info_dlg");
	public static final ImageIcon DLG_ERR = IconTable.getIconTable().getImageIcon("error_dlg");
	public static final ImageIcon DLG_QUE = IconTable.getIconTable().getImageIcon("question_dlg");
	public static final ImageIcon DLG_WARN = IconTable.getIconTable().getImageIcon("warn_dlg");
	public static final ImageIcon EVENT = IconTable.getIconTable().getImageIcon("event");
	public static final ImageIcon BLANK = IconTable.getIconTable().getImageIcon("blank");

	/**
	 * These come from getIcon, not getImageIcon, so they are Image values, the type a window's
	 * frame icon takes; code that needs an Icon must wrap them in an ImageIcon first.
	 */
	public static final Image FRM_MOTIF = IconTable.getIconTable().getIcon("frame_motif");
	public static final Image FRM_NT= IconTable.getIconTable().getIcon("frame_nt");
}
