package com.elnetec.totaltest.common.platform.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Generate job name
 */
public class JobNameChecker {
    /**
     * @param userid
     *            user id
     * @param suffix
     *            last char used for pad the jobname
     * @return name
     */
    public static String generate(String userid, String suffix) {
        String jobname = "";
        if (userid != null) {
            jobname = userid;
            if (jobname.length() >= 8) {
                // Keeps only 7 characters so the suffix always ends the name, e.g. "ABCDEFGHIJ"
                // with "X" gives "ABCDEFGX".
                jobname = jobname.substring(0, 7);
            }
            // Shorter ids fill to 8, e.g. "USR1" with "X" gives "USR1XXXX".
            jobname = StringUtils.rightPad(jobname, 8, suffix);
        }
        return jobname;
    }
}
