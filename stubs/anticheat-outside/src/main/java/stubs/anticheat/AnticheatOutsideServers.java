package stubs.anticheat;

/**
 * Launcher of the anticheat center's outside stand-ins: Tongdun's fraud API on -Dtongdun.port (18080) and the
 * SMS gateway on -Dsms.port (18081), both on 127.0.0.1.
 */
public final class AnticheatOutsideServers {

    private AnticheatOutsideServers() {
    }

    public static void main(String[] args) throws Exception {
        int tongdunPort = Integer.getInteger("tongdun.port", 18080);
        int smsPort = Integer.getInteger("sms.port", 18081);
        new TongdunFraudApiStandIn().start(tongdunPort);
        new SmsGatewayStandIn().start(smsPort);
        System.out.println("tongdun stand-in: http://127.0.0.1:" + tongdunPort + "/riskService");
        System.out.println("sms stand-in:     http://127.0.0.1:" + smsPort + "/sms/send (sent: /sms/sent)");
    }
}
