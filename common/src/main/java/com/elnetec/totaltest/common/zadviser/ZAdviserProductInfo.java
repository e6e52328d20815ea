/*
 * Reports a fixed product code and name to ZAdviser, along with a release string that is rebuilt
 * on every call from the running bundle's version. The version comes from Activator.getVersion and
 * is parsed by OSGi Version, so that call must return text that Version can parse.
 */
package com.elnetec.totaltest.common.zadviser;

import com.elnetec.totaltest.common.internal.Activator;
import com.elnetec.zadviser.api.events.IZAdviserProductInfo;

import org.osgi.framework.Version;

/**
 * ZAdviser integration.
 * 
 * Provides the ZAdviser with information regarding the product being used.
 */
class ZAdviserProductInfo implements IZAdviserProductInfo
{
    private static final String PRODUCT_CODE = "KT";
    private static final String PRODUCT_NAME = "TOPAZWB";

    @Override
    public String getProductCode()
    {
        return PRODUCT_CODE;
    }

    @Override
    public String getProductName()
    {
        return PRODUCT_NAME;
    }

    @Override
    public String getProductRelease()
    {
        Version bundleVersion = new Version(Activator.getVersion());
        // Each part is zero-padded to two digits and the qualifier is dropped, so version 1.2.3
        // becomes "01.02.03".
        return String.format("%02d.%02d.%02d", bundleVersion.getMajor(),
                                               bundleVersion.getMinor(),
                                               bundleVersion.getMicro());
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("ProductCode=").append(getProductCode());
        sb.append(" ProductName=").append(getProductName());
        sb.append(" ProductRelease=").append(getProductRelease());

        return sb.toString();
    }
}
