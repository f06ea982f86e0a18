package image.core;

import java.io.IOException;

/**
 * An {@link IOException} that is generated when an http request fails with non-successful status code.
 */
public final class HttpException extends IOException
{

    /**
     * Constructs a new HttpException with the given status code and the requested URL.
     * 
     * @param statusCode The http status code.
     * @param msg The requested URL.
     */
    public HttpException( int statusCode, String msg )
    {
        // The second argument is placed inside the URL brackets of the message, so callers pass
        // the requested URL here.
        super( "HTTP error fetching URL. Status=" + statusCode + ", URL=[" + msg + "]" );
    }

    /**
     * Constructs a new HttpException with the given status code and message.
     * 
     * @param statusCode The http status code.
     * @param cause The underlying cause.
     */
    public HttpException( int statusCode, String message, IOException cause )
    {
        // The status code is appended after the caller's message, and the cause is kept as the
        // chained exception.
        super( message + ", status code: " + statusCode, cause );
    }
}
