package com.bea.netuix.transformer.transformers;

/**
 * The ID ranges do not overlap: intrinsic 1 to 50, read-only intrinsic 51 to 99, ordinary objects
 * from 100.
 */
public final class PT_SERVERCONSTANTS
{
    ///  
    //    Min intrinsic object id. *
    public static final int PT_MIN_INTRINSIC_OBJECTID = 1;
    ///  
    //    Max intrinsic object id. *
    public static final int PT_MAX_INTRINSIC_OBJECTID = 50;

    /**
     * The read-only range starts right after PT_MAX_INTRINSIC_OBJECTID.
     */
    public static final int PT_MIN_READONLYINTRINSIC_OBJECTID = 51;
    public static final int PT_MAX_READONLYINTRINSIC_OBJECTID = 99;

    /// Min object ID.
    public static final int PT_MIN_OBJECTID = 100;
    /// Max object ID.
    public static final int PT_MAX_OBJECTID = 2147483632; // 0x7ffffff0

    /// Max depth of folder hierarchy in admin pane.
    public static final int PT_MAX_ADMIN_FOLDER_DEPTH = 10;
    
    /// Max length of folder name in admin pane UI.
    public static final int PT_MAX_ADMIN_FOLDERNAMELENGTH_UI = 63;
    
    /// Max length of folder name in admin pane on the server.
    public static final int PT_MAX_ADMIN_FOLDERNAMELENGTH_SERVER = 255;

    /// Max depth of a folder tree.
    public static final int PT_MAX_FOLDERDEPTH = 28;
    /// Max length of folder name
    public static final int PT_MAX_FOLDERNAMELENGTH = 63;
    /// Max length of card name
    public static final int PT_MAX_CARDNAMELENGTH = 255;
    /// Max length of name.
    public static final int PT_MAX_NAMELENGTH = 255;
    /// Max length of description.
    public static final int PT_MAX_DESCRIPTIONLENGTH = 255;
    /// Max length of user password.
    public static final int PT_MAX_PASSWORDSIZE = 20;
    /// Max length of page name.
    @Deprecated
    public static final int PT_MAX_PAGENAMELENGTH = 255;
    /// Max length of a url.
    public static final int PT_MAX_URLLENGTH = 255;

    public static final int PT_MAX_MYPORTAL_GADGETS = 200;
    /// Max number of folder topics
    @Deprecated
    public static final int PT_MAX_MYPORTAL_FOLDERTOPICS = 500;
    /// Max number of pub topics
    @Deprecated
    public static final int PT_MAX_MYPORTAL_PUBTOPICS = 100;
    /// Max number of my portal pages
    public static final int PT_MAX_MYPORTAL_PAGES = 6;
    /// Max # of community pages
    @Deprecated
    public static final int PT_MAX_COMMUNITY_PAGES = 25;    
    /// Max number of cards to show
    @Deprecated
    public static final int PT_MAX_MYPORTAL_CARDSTOSHOW = 100;

    public static final int PT_MAX_MYPREFS_VALUECOLUMNSIZE = 255; 
}
