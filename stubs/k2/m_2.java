// Stand-in for a media library's internal playback exception (mangled name k2.m_2).
package k2;

public class m_2 extends Exception {
    public final int type;
    public final int errorCode;

    public m_2(int type, Throwable cause, int errorCode) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
