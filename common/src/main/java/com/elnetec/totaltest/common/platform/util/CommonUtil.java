/*
 * Static helpers that find the workspace directory, empty its HostServices subdirectory and report
 * the product version. getWorkspaceDirectory uses a non-empty cli.junit.workspace system property
 * if one is set, and otherwise the Eclipse platform instance location. It returns null when
 * neither gives a directory. Its result can be passed to cleanHostServicesDirectory, which accepts
 * null or missing paths and only logs them at debug level. The static logger is the only shared
 * state.
 */
package com.elnetec.totaltest.common.platform.util;

import com.elnetec.totaltest.common.internal.Activator;
import com.elnetec.totaltest.common.logging.TotalTestLogger;
import com.elnetec.totaltest.common.logging.TotalTestLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * A common utility class for task providing convenience methods.
 */
public class CommonUtil {

    /** debug Logger */
    private static final TotalTestLogger logger = TotalTestLoggerFactory.getLogger(CommonUtil.class);
    
    
    /**
     * Cleans the HostServices directory inside the given workspace directory.
     * 
     * @param workspaceFile
     */
    public static void cleanHostServicesDirectory(File workspaceFile) {
         
        // A null or non-existent workspace goes to the debug-only branches below, so the method
        // never throws for those inputs.
        if ((workspaceFile != null) && workspaceFile.exists()) {
            
            File hostServices = new File(workspaceFile, "HostServices");
            if (hostServices.exists()) {
                try {
                    // cleanDirectory deletes everything inside HostServices but keeps the
                    // directory itself. An IOException is logged as an error and not rethrown, so
                    // callers cannot tell whether every file was removed.
                    FileUtils.cleanDirectory(hostServices);
                    logger.debug("Removed all files in directory: " + hostServices.getAbsolutePath());
                } catch (IOException e) {
                    logger.error("Unable to remove all files in directory '"
                            + hostServices.getAbsolutePath() + "'. Exception: " + e.toString());
                }
            }
            else {
                logger.debug("Unable to remove all files in directory '"
                        + hostServices.getAbsolutePath() + "', it does not exist.");
            }
           
        }
        else if (workspaceFile == null) {
            logger.debug("Workspace directory is <null>");
        }
        else {
            logger.debug("Workspace directory '" + workspaceFile.getAbsolutePath() 
                    + "' does not exist.");
        }
    }
    
    
    /**
     * Returns the workspace directory.
     * 
     * @return File, null if the workspace directory cannot be obtained
     */
    public static File getWorkspaceDirectory()
    {
        File workspaceFile = null;
        String junitWorkspace = null;
        
        // Used in junit tests only.
        junitWorkspace = System.getProperty("cli.junit.workspace");

        // A property that is set but empty counts as absent, so "" falls back to the Eclipse
        // lookup.
        if ((junitWorkspace != null) && (junitWorkspace.length() != 0)) {
           // junit tests only
            workspaceFile = new File(junitWorkspace);
        }
        else {
            
            // In Eclipse - get the Eclipse workspace.
            try {
                Location loc = Platform.getInstanceLocation();
                // A null location leaves workspaceFile null, and that null is what the method
                // returns.
                if (loc != null) {
                    URL workspaceURL = loc.getURL();
                    // Only the URL's path part is used, so file:/home/u/ws/ becomes the directory
                    // /home/u/ws/.
                    workspaceFile = new File(workspaceURL.getPath());
                }
                
            } catch (Exception e) {
                // Any exception from the platform lookup is logged and swallowed, so callers get
                // null instead of an exception.
                logger.error("Unable to get workspace directory. Exception: " + e.toString());
            }
        }
       
        return workspaceFile;
    }
    
    /**
     * Returns the Total Test version information.
     */
    public static String getTotalTestVersion (){
        return Activator.getVersion();
    }
    
}
