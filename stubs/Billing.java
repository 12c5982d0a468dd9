// Stand-in for the operator / app-store billing service that charged for the pay points; that service
// is not rebuilt here. It always answers "not paid", unless a test sets testAnswerPaid.
public final class Billing {
    // The answer to every request: true = "paid". Only tests set it; no game code writes it.
    public static boolean testAnswerPaid = false;

    // Asks to be paid price for pay point index; true when paid.
    static boolean pay(int index, int price) {
        return testAnswerPaid;
    }
}
