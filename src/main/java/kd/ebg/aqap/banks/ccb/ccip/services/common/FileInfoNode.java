/* A batch file to upload: its name, content and MD5 digest. */
package kd.ebg.aqap.banks.ccb.ccip.services.common;

/**
 * A plain holder: the setters store any value, null included, and nothing here computes the md5 or
 * checks it against the content.
 */
public class FileInfoNode {
    private String fileName;
    private String fileContent;
    /**
     * Kept as text alongside the content, in whatever form the caller stores.
     */
    private String md5;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
