/*
 * Wraps an xmemcached MemcachedClient as a Spring-managed cache. afterPropertiesSet builds the
 * client from a comma-separated server list, optional per-server or shared credentials, the
 * protocol and the timeouts, and destroy shuts it down. Reads and writes strip whitespace from
 * keys and convert expiry to seconds, falling back to two days for non-positive values. Many
 * methods log client errors and return null, 0 or false instead of throwing. A private NullCache
 * marker lets getWithCacheLoader store a loaded null so later calls skip the loader, and get turns
 * the marker back into null. Configuration setters take effect only before initialization; only
 * the two timeout setters also update a live client.
 */
package cn.com.talrevex.wolf.cache;

import cn.com.talrevex.wolf.utils.NumberUtils;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.rubyeye.xmemcached.GetsResponse;
import net.rubyeye.xmemcached.KeyProvider;
import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.MemcachedClientBuilder;
import net.rubyeye.xmemcached.MemcachedSessionLocator;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;
import net.rubyeye.xmemcached.auth.AuthInfo;
import net.rubyeye.xmemcached.command.BinaryCommandFactory;
import net.rubyeye.xmemcached.command.KestrelCommandFactory;
import net.rubyeye.xmemcached.command.TextCommandFactory;
import net.rubyeye.xmemcached.exception.MemcachedException;
import net.rubyeye.xmemcached.transcoders.SerializingTranscoder;
import net.rubyeye.xmemcached.utils.AddrUtil;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class XMemcacheClient implements InitializingBean, DisposableBean,CacheClient {
	private static Logger logger = LoggerFactory.getLogger(XMemcacheClient.class);
	/**
	 * Used only as a prefix in log messages.
	 */
	private final String CACHE_NAME = XMemcacheClient.class.getName();

	// never expire
	private static final int CACHE_NO_EXPIRY = 0;
	/**
	 * A missing counter decremented by default starts at 0.
	 */
	private static final int COUNTER_DEFAULT_INIT_VALUE = 0;

	/**
	 * Values of 0 or less leave the builder's own pool size in place.
	 */
	private int connectionPoolSize;
	/**
	 * Milliseconds, applied to the client after it is built and again by setConnectionTimeout.
	 */
	private int connectionTimeout = 60000;
	/**
	 * Milliseconds per operation, applied like connectionTimeout.
	 */
	private int operationTimeout = 1000;
	/**
	 * 2 * 24 * 3600 = 172800 seconds (two days). It replaces any non-positive expiry in
	 * getValidExpiryTime and is the expiry of the short incr/decr overloads.
	 */
	private final static int DEFAULT_EXP = 2 * 24 * 3600;
	private MemcachedSessionLocator sessionLocator;
	private MemcachedClient memcachedClient;
	private String servers;
	/**
	 * A comma-separated list of "user:password" entries, matched to servers by position in
	 * initClient.
	 */
	private String authInfos;
	private String username;
	private String password;
	private boolean enableHeartBeat;
	private String protocol;

	@Override
	public boolean add(String key, int exp, Object value) throws Exception {
		// exp goes to the client unchanged and the key is not normalized, unlike set. By memcached
		// add semantics, the result is false when the key already exists.
		return memcachedClient.add(key, exp, value);
	}

	/**
	 * Get value by cache key
	 * 
	 * @param key
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		T t = getInner(key);
		// A stored NullCache marker is reported as a plain miss, so callers cannot tell a cached
		// null from an absent key.
		if (t != null && t instanceof NullCache) {
			return null;
		}
		return t;
	}

	private <T extends Object> T getInner(String key) {
		Object obj = null;
		key = getStringNoBlank(key);
		try {
			// The key has already had its whitespace removed. Invalid-argument errors are logged
			// without a stack trace, other errors with one, and both leave obj null.
			obj = memcachedClient.get(key);
		} catch (IllegalArgumentException e) {
			logger.error(e.getMessage() + ",key is:" + key);
		} catch (Exception e) {
			logger.error("memcachedClient get(String) error,key:" + key, e);
		}
		return (T) obj;
	}

	/**
	 * Get value by cache key.
	 * 
	 * @param key
	 * @return
	 */
	public long getLong(String key) {
		key = getStringNoBlank(key);
		Object obj = null;
		try {
			obj = memcachedClient.get(key);

			if (obj == null) {
				return 0L;
			} else if (obj instanceof String) {
				// A non-numeric string falls back to the default 0 given here. An Integer is
				// widened, and any other type also yields 0.
				return NumberUtils.parseLong((String) obj, 0L);
			} else if (obj instanceof Integer) {
				return ((Integer) obj).intValue();
			} else if (obj instanceof Long) {
				return ((Long) obj).longValue();
			} else {
				return 0L;
			}
		} catch (IllegalArgumentException e) {
			logger.error(e.getMessage() + ",key is:" + key);
		} catch (Exception e) {
			logger.error("memcachedClient get(String) error,key:" + key, e);
		}
		return 0L;
	}

	/**
	 * Bulk get values by cache keys.
	 * 
	 * @param keys
	 * @return
	 */
	public Map<String, Object> get(Collection<String> keys) {
		Map<String, Object> value = null;

		try {
			// Keys are passed as given, without getStringNoBlank. On any error the method returns
			// null, not an empty map.
			value = memcachedClient.get(keys);
		} catch (Exception e) {
			logger.error("memcachedClient get(Collection<String>) error", e);
		}

		return value;
	}

	/**
	 * Set value with key, expiring after expSeconds seconds.
	 * 
	 * @param key
	 * @param value
	 */
	@Override
	public void set(String key, Object value, int expSeconds) {
		set(key, value, expSeconds, TimeUnit.SECONDS);
	}

	/**
	 * Set value with key and the given expiry; null values are not stored.
	 * 
	 * @param key
	 * @param value
	 */
	public void set(String key, Object value, int expiry, TimeUnit unit) {
		// A null value is silently dropped and never stored. setWithNull swaps null for the
		// NullCache marker before reaching this check.
		if (value == null) {
			return;
		}

		key = getStringNoBlank(key);
		// For example, 90 with MINUTES becomes 5400 seconds, while 0 or a negative value becomes
		// DEFAULT_EXP.
		int exp = getValidExpiryTime(expiry, unit);

		try {
			memcachedClient.set(key, exp, value);
		} catch (Exception e) {
			logger.error("memcachedClient set() error,key:" + key, e);
		}
	}
	
	@Override
	public <T> T getWithCacheLoader(String key, int exp, TimeUnit timeUnit, CacheLoader<T> cacheLoader) {
		return getWithCacheLoader(key, exp, timeUnit, false, cacheLoader);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getWithCacheLoader(String key, int exp, TimeUnit timeUnit, boolean isCacheNull,
			CacheLoader<T> cacheLoader) {
		// A stored NullCache marker is non-null, so it counts as a hit and the loader is skipped.
		T value = (T) getInner(key);
		if (value == null) {
			value = cacheLoader.load();

			// Without isCacheNull, a loaded null is never stored, so the loader runs again on
			// every call for that key.
			if (isCacheNull) {
				setWithNull(key, value, exp, timeUnit);
			} else {
				set(key, value, exp, timeUnit);
			}
		}
		if (value instanceof NullCache) {
			value = null;
		}
		return value;
	}

	/**
	 * Replaces null with the shared marker so that "no value" itself gets cached for the given
	 * expiry.
	 */
	private void setWithNull(String key, Object value, int expiry, TimeUnit unit) {
		if (value == null) {
			value = NullCache.NULL;
		}

		set(key, value, expiry, unit);
	}

	public void incr(String key, long delta) {
		// The initial value equals delta, so incr("k", 5) on a missing key leaves it at 5 rather
		// than 0 or 10.
		incr(key, delta, delta, DEFAULT_EXP, TimeUnit.SECONDS);
	}
	
	public void incr(String key, long delta, long expiry, TimeUnit unit) {
		incr(key, delta, delta, expiry, unit);
	}

	public void incr(String key, long delta, long initValue, long expiry, TimeUnit unit) {
		key = getStringNoBlank(key);
		int exp = getValidExpiryTime(expiry, unit);

		try {
			// The 5000 is the operation timeout in milliseconds for this call, used instead of
			// operationTimeout. A missing key is created with initValue and expiry exp.
			long count = memcachedClient.incr(key, delta, initValue, 5000, exp);
			logger.debug("key:{},afterInce:{}", key, count);
		} catch (Exception e) {
			logger.error("memcachedClient incr() error,key:" + key + get(key), e);
		}
	}

	public void decr(String key, long delta) {
		// A missing key is created at COUNTER_DEFAULT_INIT_VALUE (0), unlike incr, which starts at
		// delta.
		decr(key, delta, COUNTER_DEFAULT_INIT_VALUE, DEFAULT_EXP, TimeUnit.SECONDS);
	}

	public void decr(String key, long delta, long expiry, TimeUnit unit) {
		decr(key, delta, COUNTER_DEFAULT_INIT_VALUE, expiry, unit);
	}
	
	public void decr(String key, long delta, long initValue, long expiry, TimeUnit unit) {
		key = getStringNoBlank(key);
		int exp = getValidExpiryTime(expiry, unit);

		try {
			memcachedClient.decr(key, delta, initValue, 5000, exp);
		} catch (Exception e) {
			logger.error("memcachedClient decr() error,key:" + key, e);
		}
	}

	/**
	 * 这个方式的过期时间是生效的。set正确的话乐观锁就能正常工作。 本函数的功能是原子化的，因此不需同步，
	 * 但执行本函数前需要先拿到已有的值，这就可能被其它进程读写从而导致操作失败。 如果失败了应重试，并将重试次数作为评估Memcached环境是否需要扩容的初步依据。
	 * memcachedClient不能给cas函数传入null值或者基本类型值，
	 * 否则cas函数将无法正常比较，即使值相等也会返回false。 expected参数如果为null的话不能用于swapping的比较，应另外设计。
	 * 
	 * @param key
	 * @param expected
	 * @param value
	 * @param expSeconds
	 * @return
	 */
	@Override
	public boolean cas(String key, Object expected, Object value, int expSeconds) {
		// gets returns the value together with its CAS token. The write succeeds only if no other
		// writer has touched the key since then.
		key = getStringNoBlank(key);
		try {
			// A missing key returns false and is never created.
			GetsResponse<Object> t = memcachedClient.gets(key);

			if (t == null) {
				return false;
			} else {
				if (!t.getValue().equals(expected)) {
					return false;
				}

				// expSeconds goes to the client as is, without getValidExpiryTime, so 0 keeps
				// memcached's no-expiry meaning here.
				return memcachedClient.cas(key, expSeconds, value, t.getCas());
			}
		} catch (TimeoutException e) {
			logger.error("memcachedClient cas() error,key:" + key, e);
		} catch (InterruptedException e) {
			logger.error("memcachedClient cas() error,key:" + key, e);
		} catch (MemcachedException e) {
			logger.error("memcachedClient cas() error,key:" + key, e);
		}

		return false;
	}

	/**
	 * Delete an object.
	 * 
	 * @param key
	 */
	public void remove(String key) {
		key = getStringNoBlank(key);

		try {
			memcachedClient.delete(key);
		} catch (Exception e) {
			logger.error("memcachedClient delete() error,key:" + key, e);
		}
	}

	/**
	 * Read only by initClient, so it must be set before afterPropertiesSet.
	 */
	public void setSessionLocator(MemcachedSessionLocator sessionLocator) {
		this.sessionLocator = sessionLocator;
	}

	public int getConnectionPoolSize() {
		return connectionPoolSize;
	}

	public void setConnectionPoolSize(int connectionPoolSize) {
		this.connectionPoolSize = connectionPoolSize;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		// Also applied to an already-built client, unlike the other setters.
		this.connectionTimeout = connectionTimeout;

		if (memcachedClient != null) {
			memcachedClient.setConnectTimeout(connectionTimeout);
		}
	}

	public int getOperationTimeout() {
		return operationTimeout;
	}

	public void setOperationTimeout(int operationTimeout) {
		this.operationTimeout = operationTimeout;

		if (memcachedClient != null) {
			memcachedClient.setOpTimeout(operationTimeout);
		}
	}

	public String getServers() {
		return servers;
	}

	public void setServers(String servers) {
		this.servers = servers;
	}

	public String getAuthInfos() {
		return authInfos;
	}

	public void setAuthInfos(String authInfos) {
		this.authInfos = authInfos;
	}

	public static String getStringNoBlank(String str) {
		if (str != null && !"".equals(str)) {
			// Removes every whitespace character, full-width spaces and the literal "&nbsp;"
			// anywhere in the key, for example "a b&nbsp;c" becomes "abc"; null and empty keys are
			// returned unchanged.
			return str.replaceAll("\\s*|\t|\r|\n", "").replaceAll("　", "").replaceAll("&nbsp;", "");
		} else
			return str;
	}

	/**
	 * Runs once; a second call finds the client built and returns without changes.
	 */
	private void initClient() {
		if (memcachedClient != null) {
			logger.info(CACHE_NAME + " already initialized");
			return;
		}

		// Credentials are paired with servers by index. For example, servers "h1:11211,h2:11211"
		// with authInfos "u1:p1" authenticate only h1.
		String[] servers = StringUtils.split(getServers(), ",");
		String[] authInfos = StringUtils.split(getAuthInfos(), ",");
		List<InetSocketAddress> addressList = new ArrayList<InetSocketAddress>();
		Map<InetSocketAddress, AuthInfo> authInfoMap = new HashMap<InetSocketAddress, AuthInfo>();
		int i = 0;
		for (String server : servers) {
			InetSocketAddress address = AddrUtil.getOneAddress(server);
			addressList.add(address);
			// authInfo存在，优先用authInfo初始化认证
			if (authInfos == null || authInfos.length <= 0) {
				// authinfo不存在，但（username，password）存在的话，该（username，password）作为所有服务端的认证
				if (!StringUtils.isBlank(username) && !StringUtils.isBlank(password)) {
					authInfoMap.put(address, AuthInfo.plain(username, password));
				}
			} else {
				if (authInfos != null && authInfos.length > i) {
					String authInfo = authInfos[i];
					// Only the first two parts are used, so "u:p:x" authenticates as user u with
					// password p. An entry without a colon leaves that server unauthenticated.
					String[] temp = authInfo.split(":");
					if (temp.length >= 2) {
						authInfoMap.put(address, AuthInfo.plain(temp[0], temp[1]));
						logger.info("auth " + server + " with username:" + temp[0]);
					}
				}
			}
			i++;
		}

		MemcachedClientBuilder builder = new XMemcachedClientBuilder(addressList);
		builder.setAuthInfoMap(authInfoMap);
		if (sessionLocator != null) {
			builder.setSessionLocator(sessionLocator);
		}

		SerializingTranscoder transcoder = new SerializingTranscoder();
		// Serialized values larger than 1024 bytes are compressed.
		transcoder.setCompressionThreshold(1024);
		builder.setTranscoder(transcoder);

		// A blank value or "BINARY" selects the binary protocol. An unrecognized value sets no
		// command factory, leaving the builder's choice.
		if (StringUtils.isBlank(protocol) || protocol.equals("BINARY")) {
			builder.setCommandFactory(new BinaryCommandFactory());
		} else if (protocol.equals("TEXT")) {
			builder.setCommandFactory(new TextCommandFactory());
		} else if (protocol.equals("KESTREL")) {
			builder.setCommandFactory(new KestrelCommandFactory());
		}

		// Trims leading and trailing spaces at the client level. getStringNoBlank has already
		// removed inner whitespace for most calls.
		builder.setKeyProvider(new KeyProvider() {
			public String process(String key) {
				if (key == null) {
					return null;
				} else {
					return key.trim();
				}
			}
		});
		// Milliseconds between attempts to reconnect broken sessions.
		builder.setHealSessionInterval(2000L);

		if (connectionPoolSize > 0) {
			builder.setConnectionPoolSize(connectionPoolSize);
		}

		try {
			this.memcachedClient = builder.build();
			this.memcachedClient.setConnectTimeout(connectionTimeout);
			this.memcachedClient.setOpTimeout(operationTimeout);
			this.memcachedClient.setEnableHeartBeat(enableHeartBeat);

			logger.info(addressList + " initialized{}");
		} catch (IOException e) {
			logger.error("Initialize " + getClass() + " error", e);
			// A build failure is rethrown unchecked, so Spring bean initialization fails.
			throw new RuntimeException("Initialize " + getClass() + " error", e);
		}

		// 去掉XMemcached注册的shutdownHookThread
		try {
			// After the hook is removed, the client is shut down only by destroy. If the lookup
			// fails, the hook stays and the error is only logged.
			Field field = this.memcachedClient.getClass().getDeclaredField("shutdownHookThread");
			field.setAccessible(true);
			Thread shutdownHookThread = (Thread) field.get(this.memcachedClient);
			Runtime.getRuntime().removeShutdownHook(shutdownHookThread);
		} catch (Exception e) {
			logger.error("warn: getField:shutdownHookThread error", e);
		}
	}

	/**
	 * 将多个服务器地址以空格拼接后加入客户端。
	 * 
	 * @param servers
	 * @throws IOException
	 */
	public void addServer(String... servers) throws IOException {
		// Requires an initialized client. The addresses are joined with spaces, so ("a:1", "b:2")
		// becomes "a:1 b:2".
		if (servers == null || servers.length == 0) {
			throw new IllegalArgumentException("servers can't be null");
		}

		StringBuilder hostList = new StringBuilder();
		for (String server : servers) {
			hostList.append(server).append(" ");
		}

		hostList.deleteCharAt(hostList.length() - 1);

		this.memcachedClient.addServer(hostList.toString());

		logger.info("Memcached server(s) added: [" + hostList + "]");
	}

	public void addServers(String[] servers, int[] weights) throws IOException {
		if (servers == null || servers.length == 0) {
			throw new IllegalArgumentException("servers can't be null");
		}

		// weights may be null, giving every server weight 1, or at least as long as servers; extra
		// weights are ignored.
		if (weights == null || weights.length >= servers.length) {

		} else {
			throw new IllegalArgumentException("weights can't be less than servers");
		}

		for (int i = 0; i < servers.length; i++) {
			InetSocketAddress address = AddrUtil.getOneAddress(servers[i]);
			this.memcachedClient.addServer(address, weights == null ? 1 : weights[i]);
		}
	}

	public void removeServer(String... servers) {
		if (servers == null || servers.length == 0) {
			throw new IllegalArgumentException("servers can't be null");
		}

		StringBuilder hostList = new StringBuilder();
		for (String server : servers) {
			hostList.append(server).append(" ");
		}
		hostList.deleteCharAt(hostList.length() - 1);

		// Uses the same space-separated host list format as addServer.
		this.memcachedClient.removeServer(hostList.toString());
		logger.info("Memcached server(s) removed: [" + hostList + "]");

	}

	private int getValidExpiryTime(long expiry, TimeUnit unit) {
		// The cast truncates to int seconds; any result of 0 or less is replaced by DEFAULT_EXP.
		int exp = (int) unit.toSeconds(expiry);
		return (exp > 0) ? exp : DEFAULT_EXP;
	}

	/**
	 * Spring calls this after all setters, so the configuration is complete when the client is
	 * built.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		initClient();
	}

	@Override
	public void putAttribute(String category, String key, Object value) {
		// The category-based operations of CacheClient all throw here.
		throw new UnsupportedOperationException();
	}

	@Override
	public void putAttribute(String category, String key, Object value, int exp) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, Object> getAttribute(String category) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object getAttribute(String category, String key) {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		XMemcacheClient client = new XMemcacheClient();
		client.setConnectionPoolSize(10);
		client.setServers(System.getProperty("memcached.servers", "127.0.0.1:11211"));
		client.afterPropertiesSet();

		client.set("helloworld", 1, 20);
		// Reads and swaps through the underlying client directly, bypassing the wrapper's key
		// handling.
		GetsResponse<Object> t = client.memcachedClient.gets("helloworld");
		if (t.getValue().equals(1)) {
			client.memcachedClient.cas("helloworld", 2, 2, t.getCas());
			System.out.println("--------" + client.get("helloworld"));
			// The 3-second sleep outlasts the 2-second expiry passed to cas.
			Thread.sleep(3000);
			System.out.println("--------" + client.get("helloworld"));
		}

		client.set("helloworld", 2, 20);
		// Passes the wrapper's equals check because the stored value is 2, then writes 10 with a
		// 2-second expiry.
		client.cas("helloworld", 2, 10, 2);
		System.out.println("2--------" + client.get("helloworld"));

		Thread.sleep(1000);
		System.out.println("2--------" + client.get("helloworld"));
	}

	public void flushAll() {
		try {
			// Failures are only logged.
			memcachedClient.flushAll();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setEnableHeartBeat(boolean enableHeartBeat) {
		this.enableHeartBeat = enableHeartBeat;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 值为null时缓存替代值
	 */
	private static class NullCache implements Serializable {
		private static final long serialVersionUID = 8197695308667194378L;

		public static final NullCache NULL = new NullCache();
	}

	/**
	 * Called by Spring on context close. It is the only shutdown path once initClient has removed
	 * the library's shutdown hook.
	 */
	@Override
	public void destroy() throws Exception {
		memcachedClient.shutdown();
	}
}
