/*
 * Holds the string constants shared by the wizard code, grouped by the screen or feature they
 * serve. Most values are dotted names whose prefix matches their group, such as controlbar.next; a
 * few are bare words or dot-ended prefixes meant to be joined with another constant. Interface
 * fields are implicitly static and final, and these are compile-time constants, so classes that
 * use them keep a copied value and must be recompiled after a value changes.
 */
package vrts.vxcs.wizards.util;

public interface Strings {
    public static final String W_WIDTH = "wizard.width";

    public static final String W_HEIGHT = "wizard.height";

    /**
     * Each control bar name starts with controlbar.; W_BACK maps to the previous entry, not to
     * back.
     */
    public static final String W_MOREINFO = "controlbar.info";

    public static final String W_NEXT = "controlbar.next";

    public static final String W_BACK = "controlbar.previous";

    public static final String W_HELP = "controlbar.help";

    public static final String W_CANCEL = "controlbar.cancel";

    public static final String W_FINISH = "controlbar.finish";

    public static final String W_CLOSE = "controlbar.close";

    // GENERAL STRINGS

    public static final String W_OK = "common.ok";

    /**
     * W_OK shares its value with W_BTN_OK below, so both constants name the same entry.
     */
    public static final String W_NO = "common.no";

    public static final String W_YES = "common.yes";

    // DIRECTORY BROWSER

    public static final String W_BRWSR_WIDTH = "dirdialog.width";

    /**
     * The directory browser uses two prefixes: dirdialog for its size and dirbrowse for the
     * collapse, expand and error entries.
     */
    public static final String W_BRWSR_HEIGHT = "dirdialog.height";

    public static final String W_BRWSR_COLLAPSE = "dirbrowse.collapse";

    public static final String W_BRWSR_EXPAND = "dirbrowse.expand";

    public static final String W_BRWSR_ERROR = "dirbrowse.direrror";

    // Resource Selector - keyword
    public static final String HACLUS = "haclus";

    /**
     * These resource-selector keywords are bare words with no prefix or dot.
     */
    public static final String HACONF = "haconf";

    public static final String HAGRP = "hagrp";

    public static final String HARES = "hares";

    public static final String HASYS = "hasys";

    public static final String HATYPE = "hatype";

    // DIALOG

    public static final String W_ERROR = "common.error";

    public static final String W_RETRY = "common.retry";

    public static final String W_PRODUCT = "common.prodname";

    // VALIDATION

    public static final String W_INVAL_USR = "common.wronguname";

    public static final String W_INVAL_SYS = "common.invsys";

    public static final String W_NOCONNECT = "common.noconnect";

    /**
     * W_NO_SYS_UP and W_SYS_NOT_UP differ: the first maps to allsysnotrunning, the second to
     * sysnotrunning.
     */
    public static final String W_NO_SYS_UP = "common.allsysnotrunning";

    public static final String W_SYS_NOT_UP = "common.sysnotrunning";

    public static final String W_SYS_NOT_IN_CLUS = "common.sysnotinclus";

    public static final String W_CMDSRVR_NOT_UP = "common.cmdserver.notrunning";

    /**
     * The value uses cmdserver, like W_CMDSRVR_NOT_UP, despite the different constant name.
     */
    public static final String W_SMDSRVR_INACCESS = "common.cmdserver.unaccess";

    public static final String W_UTLS_CREAT_DIR = "common.utils.createdir";

    public static final String W_UTLS_NOT_DIR = "common.utils.notdir";

    public static final String W_SNAPON = "common.snapon";

    // GUI
    public static final String W_QUESTION = "common.question";

    public static final String W_WARNING = "common.warning";

    public static final String W_FONT_RELSIZE = "common.font.relsize";

    public static final String W_HLP_MOREINFO = "common.help.moreinfo";

    public static final String W_SELECT_DIR = "common.seldir";

    public static final String W_SELECT_FILE = "common.selfile";

    /**
     * The two path edit entries differ only in their closed and opened endings.
     */
    public static final String W_PATH_EDIT_CD = "common.path.edit.closed";

    public static final String W_PATH_EDIT_OD = "common.path.edit.opened";

    public static final String W_FILE = "common.file";

    public static final String W_RETRIEVE = "common.retrieving";

    /**
     * Same value as W_OK; changing one constant does not change the other.
     */
    public static final String W_BTN_OK = "common.ok";

    public static final String W_BTN_CANCEL = "common.cancel";

    public static final String W_STATE = "common.state";

    /**
     * The state names sit directly under common with no state segment, so W_STATE_NEW is
     * common.new.
     */
    public static final String W_STATE_NEW = "common.new";

    public static final String W_STATE_ONLINE = "common.online";

    public static final String W_STATE_OFFLINE = "common.offline";

    public static final String W_STATE_PARTIAL = "common.partial";

    public static final String W_STATE_FAULTED = "common.faulted";

    // INFO PAGE
    public static final String W_INFO_HDR = "common.info.infotext";

    public static final String W_INFO_INIT = "common.info.init";

    public static final String W_INFO_CONT = "common.info.continue";

    // GROUP PAGE
    public static final String W_GRP_HDR = "common.grp.infotext";

    public static final String W_GRP_MOREINFO_HDR = "common.grp.moreinfo.hdr";

    public static final String W_GRP_MOREINFO_MSG = "common.grp.moreinfo.msg";

    public static final String W_GRP_ADDSG = "common.grp.addsg";

    /**
     * The value ends in modgp while W_GRP_ADDSG ends in addsg, so the two do not share a suffix
     * pattern.
     */
    public static final String W_GRP_MODSG = "common.grp.modgp";

    public static final String W_GRP_NO_GRP = "common.grp.nogrp";

    // SYS PAGE

    public static final String W_SYS_HDR = "common.sys.info";

    /**
     * Like the group page, the system page splits its more-info text into hdr and msg entries.
     */
    public static final String W_SYS_MOREINFO_HDR = "common.sys.moreinfo.hdr";

    public static final String W_SYS_MOREINFO_MSG = "common.sys.moreinfo.msg";

    public static final String W_SYS_GRP_NAME = "common.sys.grpname";

    // The following labels are used via SysManPanel & SysManDlg

    public static final String W_SYSM_ADD_SYS = "common.sysmanpanel.addsys";

    public static final String W_SYSM_DEL_SYS = "common.sysmanpanel.delsys";

    public static final String W_SYSM_UP_SYS = "common.sysmanpanel.upsys";

    public static final String W_SYSM_DOWN_SYS = "common.sysmanpanel.downsys";

    public static final String W_SYSM_AVAIL_SYS = "common.sysmanpanel.availsys";

    /**
     * W_SYSM_SEL_SYS maps to appsys, not to selsys.
     */
    public static final String W_SYSM_SEL_SYS = "common.sysmanpanel.appsys";

    public static final String W_SYSM_SYS_INFO = "common.sysmanpanel.sysinfo";

    public static final String W_SYS_NONAME = "common.sys.noname";

    public static final String W_SYS_INVALNAME = "common.sys.invalname";

    public static final String W_SYS_GRPEXISTS = "common.sys.grpexists";

    public static final String W_SUMM_HDR = "common.summary.info";

    public static final String W_SUMM_RES_EXISTS = "common.summary.resexists";

    public static final String W_SUMM_ATTRS = "common.summary.attributes";

    /**
     * The header has its own full name, while the body text uses the dot-ended prefix below.
     */
    public static final String W_SUMM_MOREINFO_HDR = "common.summary.moreinfo.hdr";

    // add "modgrp" or "newgrp" these will be searched for and added on!!
    public static final String W_SUMM_MOREINFO = "common.summary.moreinfo.";

    /**
     * Joined to W_SUMM_MOREINFO these give common.summary.moreinfo.modgrp and
     * common.summary.moreinfo.newgrp.
     */
    public static final String W_SUMM_MODGP = "modgrp";

    public static final String W_SUMM_NEWGP = "newgrp";

    public static final String W_SUMM_RESOURCE = "common.summary.vcsres";

    public static final String W_SUMM_TYPE = "common.summary.type";

    public static final String W_SUMM_REQUIRES = "common.summary.requires";

    /**
     * Both summary keyword names end in .keyword, after resname or grpname.
     */
    public static final String W_SUMM_RESKEY = "common.summary.resname.keyword";

    public static final String W_SUMM_GPKEY = "common.summary.grpname.keyword";

    // FINAL PAGE

    // will turned into "new" or "mod"
    public static final String W_FNL_NEW = "new";

    /**
     * Appending W_FNL_NEW or W_FNL_MOD to the dot-ended W_FNL_FIR or W_FNL_SUCC yields names such
     * as common.final.firing.new or common.final.success.mod.
     */
    public static final String W_FNL_MOD = "mod";

    public static final String W_FNL_FIR = "common.final.firing.";

    public static final String W_FNL_SUCC = "common.final.success.";

    public static final String W_FNL_ONLINE_GRP = "common.final.onlinegrp";

    public static final String W_FNL_CLICK = "common.final.clicktocomplete";

    public static final String W_FNL_CMD_ERROR = "common.final.cmd.error";

    public static final String W_FNL_CMD_FAILED = "common.final.cmd.failed";

    public static final String W_FNL_ERR_HDR = "common.final.errhdr";

    public static final String W_FNL_ERR_TXT = "common.final.errtext";

    /**
     * The atimprt variants extend common.final.errtext and common.final.dg with one extra segment.
     */
    public static final String W_FNL_ERR_TXT_ATIMPRT = "common.final.errtext.atimprt";

    public static final String W_FNL_DG_ATIMPRT = "common.final.dg.atimprt";

    public static final String W_FNL_QUIT = "common.final.clicktoquit";

    public static final String W_FNL_RES_NOT_PROB = "common.final.resnotprobed";

    // JFileChooser

    public static final String W_FCHOOSER_LOOKIN = "common.filechooser.lookinlabeltext";

    /**
     * All file chooser names share the common.filechooser prefix; most end in labeltext,
     * buttontext or buttontooltip according to the widget.
     */
    public static final String W_FCHOOSER_FILENAME = "common.filechooser.filenamelabeltext";

    public static final String W_FCHOOSER_FILESOFTYPE = "common.filechooser.filesoftypelabeltext";

    public static final String W_FCHOOSER_OPEN = "common.filechooser.openbuttontext";

    public static final String W_FCHOOSER_OPEN_TOOLTIP = "common.filechooser.openbuttontooltip";

    public static final String W_FCHOOSER_CANCEL = "common.filechooser.cancelbuttontext";

    public static final String W_FCHOOSER_CANCEL_TOOLTIP = "common.filechooser.cancelbuttontooltip";

    public static final String W_FCHOOSER_ALLFILES_FILTER = "common.filechooser.acceptallfilefiltertext";

    /**
     * The up and home entries carry no widget suffix.
     */
    public static final String W_FCHOOSER_UP = "common.filechooser.up";

    public static final String W_FCHOOSER_HOME = "common.filechooser.home";

    // nfsrestart wizard

    public static final String W_NO_NFSRESTART_RES = "common.nfsrestart.nonfsrestartres";
}
