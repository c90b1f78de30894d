package com.cynemex.base.upload;

import java.io.File;

/**
 * One file part of a multipart upload. A part whose file is null is not sent.
 */
public class MultipartFile {
    final String path;
    final File file;
    final String partName;
    final String contentType;
    /**
     * The file name sent with the part; null sends the file's own name.
     */
    final String fileName;

    public MultipartFile(String path, File file, String partName, String contentType, String fileName) {
        this.path = path;
        this.file = file;
        this.partName = partName;
        this.contentType = contentType;
        this.fileName = fileName;
    }
}
