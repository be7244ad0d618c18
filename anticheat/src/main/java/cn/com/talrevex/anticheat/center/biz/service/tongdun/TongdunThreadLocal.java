/*
 * Keeps one FraudApiResponse holder per thread. get creates and stores an empty holder on a
 * thread's first call, and clear drops it so the next get starts fresh.
 */
package cn.com.talrevex.anticheat.center.biz.service.tongdun;

public class TongdunThreadLocal {

	private static ThreadLocal<TongdunThreadLocal> local = new ThreadLocal<TongdunThreadLocal>();

	public static TongdunThreadLocal get(){
		TongdunThreadLocal rl = local.get();
		if(rl==null){
			rl = new TongdunThreadLocal();
			local.set(rl);
		}
		return rl;
	}

	public static void clear() {
		local.set(null);
	}

	private FraudApiResponse apiResponse;

	public FraudApiResponse getApiResponse() {
		return apiResponse;
	}

	public void setApiResponse(FraudApiResponse apiResponse) {
		this.apiResponse = apiResponse;
	}
}
