// Stand-in for CheckVersionLib's UIData (com.github.AlexLiuSheng:CheckVersionLib): the new version's download
// address and the title and text shown about it.
package updatemodel;

public class UpdateUiData {
    private String downloadUrl;
    private String title;
    private String content;

    public static UpdateUiData create() {
        return new UpdateUiData();
    }

    public UpdateUiData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateUiData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateUiData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
