/*
 * Runtime exception carrying an IOException as its cause, so HttpRequest's chained calls need no
 * throws clauses.
 */
package cn.com.oblenex.venvy.net;

import java.io.IOException;

/**
 * Unchecked wrapper of an I/O failure of an HttpRequest.
 */
public class HttpException extends RuntimeException {
    private static final long serialVersionUID = -1170466989781746231L;

    public HttpException(IOException cause) {
        super(cause);
    }
}
