/*
 * Provides a static URL encoder and a parse listener that ignores every event except progress,
 * which it forwards to the delegate when one is set. encodeUri runs the text through Transcoder
 * and then adjusts the output character by character.
 */
package WelvoLix;

public class UrlEncodingListener extends ComponentBase implements ParseListener {

    public static String encodeUri(String url) throws EncodingException {
        Transcoder conv = new Transcoder(null, new Object());
        conv.setInput(EncodingUtils.toBytes(url));
        conv.setInputFormat(3);
        conv.setOutputFormat(2);
        url = EncodingUtils.fromBytes(conv.getOutput());
        StringBuffer res = new StringBuffer();
        char c;
        // escape '*' and a trailing '.', turn inner "%20" back into spaces
        for (int k = 0; k < url.length(); k++) {
            c = url.charAt(k);
            // A '*' anywhere is escaped as "%2a", and a '.' in the last position is escaped as
            // "%2E".
            if (c == '*')
                res.append("%2a");
            else if (k < url.length() - 3 && c == '%' && url.charAt(k + 1) == '2' && url.charAt(k + 2) == '0') {
                res.append(' ');
                k += 2;
            }
            else if (k == url.length() - 1 && c == '.')
                res.append("%2E");
            else
                res.append(c);
        }
        return res.toString();
    }

    private ProgressListener delegate;

    @Override
    public void onMessageStart(String name) {
    }

    @Override
    public void onEvent(String text) {
    }

    @Override
    public void onRecord(String type, String value, String measure, boolean hasTimeStamp) {
    }

    @Override
    public void onNotice(String str) {
    }

    @Override
    public void onProgress(int pc, String text) {
        if (delegate != null)
            delegate.onProgress(pc, text);
    }

    @Override
    public void onBatch(String type, String[] fields) {
    }

    @Override
    public void onSkip(String lineText) {
    }

    @Override
    public void onFinish(String status) {
    }

    @Override
    public void onGroup(String gname) {
    }

    @Override
    public void onPair(String prefix, String ns) {
    }

    @Override
    public void onDetail(String name, String grp, String desc, boolean required) {
    }

    @Override
    public void onAttribute(String name, String value) {
    }

}
