/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: the reward item: its type and amount. */
package f.g.b.c.e.a;

public class w60 implements f.g.b.c.a.d0.a {

    private final String type;
    private final int amount;

    public w60(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String a() {
        return type;
    }

    public int b() {
        return amount;
    }
}
