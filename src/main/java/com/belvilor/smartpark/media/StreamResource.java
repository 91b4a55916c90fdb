/*
 * A media message body that reports type 2 and MIME type video/mp4 for any file path it wraps.
 */
package com.belvilor.smartpark.media;

/**
 * 视频流资源
 */
public class StreamResource extends MediaMessageBody
{
    public StreamResource()
    {
    }

    public StreamResource(String filePath)
    {
        super(filePath);
    }

    @Override
    public int getType()
    {
        return 2;
    }

    @Override
    public String getMimeType()
    {
        return "video/mp4";
    }
}
