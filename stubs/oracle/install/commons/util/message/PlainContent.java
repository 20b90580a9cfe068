// Stand-in for the installer framework's message content: a title and a text.
package oracle.install.commons.util.message;

public class PlainContent {

    private String content;
    private String title;
    private ContentType contentType = ContentType.PLAIN;

    public PlainContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }
}
