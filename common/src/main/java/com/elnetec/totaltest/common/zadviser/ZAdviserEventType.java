package com.elnetec.totaltest.common.zadviser;

import com.elnetec.zadviser.api.events.IZAdviserEventType;
import com.elnetec.zadviser.api.events.IZAdviserProductInfo;

/**
 * Implementation of IZAdviserEventType interface.
 * 
 * Defines the event id and the product info.
 */
class ZAdviserEventType implements IZAdviserEventType
{
    private final ZAdviserEventTypeEnum eventType;
    private final IZAdviserProductInfo productInfo;

    /**
     * Constructor.
     * 
     * @param eventType The event type.
     * @param productInfo The product info.
     */
    public ZAdviserEventType(ZAdviserEventTypeEnum eventType, IZAdviserProductInfo productInfo)
    {
        // Neither argument is checked. A null event type is handled by getEventId, and a null
        // product info is returned as is.
        this.eventType = eventType;
        this.productInfo = productInfo;
    }

    @Override
    public String getEventId()
    {
        // Never returns null: a missing event type yields an empty id.
        if (eventType != null)
            return eventType.getEventId();

        return "";
    }

    @Override
    public IZAdviserProductInfo getProductInfo()
    {
        return productInfo;
    }

}
