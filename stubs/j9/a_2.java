// Stand-in for a library's internal token matcher (mangled name j9.a_2): g accepts HTTP token chars.
package j9;

public class a_2 {
    public static final f9.a_2 g = new f9.a_2() {
        @Override
        public boolean c(char ch) {
            return ch > ' ' && ch < 127 && "()<>@,;:\\\"/[]?={}".indexOf(ch) < 0;
        }
    };
}
