/*
 * Three upload modes, open, closed and save-only, with no fields or behaviour of their own.
 */
package app.upload;

import java.io.Serializable;

public enum UploadMode implements Serializable {

    OPEN,

    CLOSED,

    SAVE_ONLY
}
