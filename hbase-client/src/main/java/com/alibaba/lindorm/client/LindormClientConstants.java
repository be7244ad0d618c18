package com.alibaba.lindorm.client;

import com.alibaba.lindorm.client.core.ipc.LindormObjectSerializer;
import com.alibaba.lindorm.client.core.ipc.Serializer;
import com.alibaba.lindorm.client.core.ipc.locator.PingDelayMeasurer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LindormClientConstants {

    /**
     * Separator used when several values are joined in one string.
     */
    public static final String TOKEN = ",";

    /** The values of retry back off */
    public static int[] RETRY_BACKOFF = { 1, 1, 1, 2, 2, 4, 8, 16, 32, 64 };

    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    /**
     * Start row, end row and EMPTY_BYTE_ARRAY all refer to one array instance, so reference
     * equality cannot tell an empty start from an empty end.
     */
    public static final byte[] EMPTY_START_ROW = EMPTY_BYTE_ARRAY;
    public static final byte[] EMPTY_END_ROW = EMPTY_START_ROW;

    /**
     * Integer.MAX_VALUE serves as the "no limit" value. DEFAULT_MESSAGE_TTL uses the same number.
     */
    public static final int FOREVER = Integer.MAX_VALUE;

    /**
     * The extremes of long bound every timestamp. LATEST sorts after and OLDEST before any real
     * value.
     */
    public static final long LATEST_TIMESTAMP = Long.MAX_VALUE;
    public static final long OLDEST_TIMESTAMP = Long.MIN_VALUE;

    /** Encoding used across lindorm */
    public static final String UTF8_ENCODING = "UTF-8";

    /** Multi request mode */
    public static final String MULTIMODE = "MULTI";

    /** Single request mode */
    public static final String SINGLEMODE = "SINGLE";

    /** Random choose a location to submit the command **/
    public static final String RANDOMMODE = "RANDOM";

    /**
     * Lists the accepted values for REQUESTMODE. DEFAULTMODE is one of them.
     */
    public static final List<String> AVAILABLEMODE = new ArrayList<String>(Arrays.asList(MULTIMODE, SINGLEMODE, RANDOMMODE));

    /**
     * An unset id equals MIN_MESSAGE_ID, both 0, so a message id of 0 cannot be told apart from
     * "not set".
     */
    public static final long UNSET_MESSAGE_ID = 0;
    public static final long MIN_MESSAGE_ID = 0;
    public static final long MAX_MESSAGE_ID = Long.MAX_VALUE;

    public static final boolean DEFAULT_IDEMPOTENT_MESSAGE_ENABLED = false;
    public static final int DEFAULT_MESSAGE_TTL = Integer.MAX_VALUE;
    /**
     * 86400 = 24 * 3600.
     */
    public static final int DEFAULT_IDEMPOTENT_WINDOW = 86400;

    public static final int MAX_IDEMPOTENT_ID_BYTES = 512;



    /** Maximum possible timeout **/
    public static final String TIMEOUT = "lindorm.client.timeout";
    /**
     * 120000 = 2 * 60 * 1000.
     */
    public static final int TIMEOUT_DEFAULT = 120000;

    public static final String USER_NAME = "lindorm.client.username";

    public static final String PASSWORD = "lindorm.client.password";

    public static final String NAMESPACE = "lindorm.client.namespace";

    public static final String SEED_SERVERS = "lindorm.client.seedserver";

    /**
     * The key to set the max number retries of schema query before giving up.
     */
    public static final String DDL_MAX_RETRIES_NUMBER = "lindorm.client.ddl.max.retries.number";
    /**
     * With the default pause of 1000 per retry, 300 retries allow about 300 * 1000 = 300000 of
     * waiting. That is more than DDL_TIMEOUT_DEFAULT of 180000.
     */
    public static final int DEFAULT_DDL_MAX_RETRIES_NUMBER = 300;

    /**
     * The key to set the pause time in millisecond of schema query before giving up.
     */
    public static final String DDL_QUERY_PAUSE = "lindorm.client.ddl.query.pause";
    public static final int DEFAULT_DDL_QUERY_PAUSE = 1000;

    /**
     * The timeout time of DDL
     */
    public static final String DDL_TIMEOUT = "lindorm.client.ddl.timeout";
    public static final int DDL_TIMEOUT_DEFAULT = 180000;

    /**
     * The timeout of system table.
     */
    public static final String SYSTEM_TIMEOUT = "lindorm.client.system.timeout";
    public static final int SYSTEM_TIMEOUT_DEFAULT = 60000;

    public static final String WIDECOLUMN_ERROR_SILENCE_RATIO = "lindorm.client.widecolumn.error.silence.ratio";
    public static final double WIDECOLUMN_ERROR_SILENCE_RATIO_DEFAULT = -1;

    public static final String WIDECOLUMN_ERROR_SILENCE_BUFFER = "lindorm.client.widecolumn.error.silence.buffer";

    /**
     * The buffer size for Lindorm Client of Wide Column, which is used for counting the Lindorm
     * client's occurrence of an RPC error in a period.
     * If the average error number of recent errors during the period is greater than this value,
     * the client will shift to slient mode.
     */
    public static final int WIDECOLUMN_ERROR_SILENCE_BUFFER_DEFAULT = 100;

    /** SINGLE : Single request mode
     *  Multi: Multi request mode 
     *  RANDOM: random choose one to submit the command 
     **/
    public static final String REQUESTMODE = "lindorm.client.requestmode";

    /**
     * Multi request mode is used when REQUESTMODE is not set.
     */
    public static final String DEFAULTMODE = MULTIMODE;

    public static final String CONNECTION_MAGIC = "lindorm.client.connection.magic";
    public static final String CONNECTION_MAGIC_DEFAULT = "MAGIC";

    // corresponding to IDC, high priority gets smaller ping delay
    public static final String PRIORITY_IDC = "lindorm.client.priority.idc";
    // The list of idc that we prefered to connect. For the idc in this list, we
    // have higher priority to connect. Otherwise the idc is lower priority to
    // connect. The lower priority idc will be choosed when higher priority
    // idc are all inaccessable.
    public static final String IDC_PRIORITY_LIST = "lindorm.client.idc.priority.list";
    /**
     * Key for the list of nearby IDCs. It pairs with RPC_IDC_NEARBY_MAX_PING_DELAY.
     */
    public static final String IDC_NEARBY_LIST = "lindorm.client.idc.nearby.list";

    /**
     * If true, query each meta regions and warm-up the client's region cache.
     * The client will send RPC requests to all of the clusters once getTableDescriptors() is called.
     * If you only want to use one cluster, please set it as false.
     */
    public static final String PREFETCH_ROUTECACHE = "lindorm.client.prefetch.routecache";
    public static final boolean PREFETCH_ROUTECACHE_DEFAULT = false;

    /**
     * If true, permit to log the redirect from one server to another.
     */
    public static final String REDIRECTLOG = "lindorm.client.redirectlog";
    public static final boolean REDIRECTLOG_DEFAULT = true;

    /**
     * The eagleEye is open or not. Default value is false.
     */
    public static final String EAGLEEYE_ENABLED = "lindorm.client.eagleeye.enabled";
    /**
     * Both this key and the deprecated EAGLEEYE_EABLED hold the same string, so either constant
     * reads the same setting.
     */
    public static final boolean EAGLEEYE_ENABLED_DEFAULT = false;

    /**
     * @deprecated the key we should use is EAGLEEYE_ENABLED
     */
    @Deprecated
    public static final String EAGLEEYE_EABLED = "lindorm.client.eagleeye.enabled";
    /**
     * @deprecated use EAGLEEYE_ENABLED_DEFAULT
     */
    @Deprecated
    public static final boolean EAGLEEYE_EABLED_DEFAULT = false;

    /** Maximum retries **/
    public static final String RETRIES_NUMBER = "lindorm.client.retries.number";
    public static final int RETRIES_NUMBER_DEFAULT = 10;

    public static final String DML_REQUEST_MAX_IDC_NUMS = "lindorm.client.dml.request.maxidc.nums";
    public static final int DML_REQUEST_MAX_IDC_NUMS_DEFAULT = 2;

    public static final String SERVERLIST_REFRESH_SLEEP = "lindorm.client.serverlist.refresh.sleep";
    public static final int SERVERLIST_REFRESH_SLEEP_DEFAULT = 30000;

    /** Controls the amount of time to wait when fetching the client configuration 
        from whichever mechanism the configuration provider. */
    public static final String UPDATE_CONFIG_TIMEOUT = "lindorm.client.updateconfig.timeout";
    /**
     * 3 * 1000 = 3000.
     */
    public static final int UPDATE_CONFIG_TIMEOUT_DEFAULT = 3 * 1000;

    public static final String CLIENT_LOG_LEVEL = "lindorm.client.log.level";

    /** Whether enable metrics or not */
    public static final String CLIENT_METRICS_ENABLED = "lindorm.client.metrics.enabled";
    public static final boolean CLIENT_METRICS_ENABLED_DEFAULT = true;

    /**
     * The period of client report metrics message to the server.
     * The default value is 15s
     */
    public static final String CLIENT_METRICS_PERIOD = "lindorm.client.metrics.period";
    /**
     * 15 * 1000 = 15000, the 15s stated above.
     */
    public static final long CLIENT_METRICS_PERIOD_DEFAULT = 15 * 1000;

    /** Whether enable metrics to print to the screen or not */
    public static final String CLIENT_METRICS_PRINT_ENABLED = "lindorm.client.metrics.print.enabled";
    public static final boolean CLIENT_METRICS_PRINT_ENABLED_DEFAULT = false;

    public static final String CLIENT_METRICS_EXPIRE_TIME = "lindorm.client.metrics.expire.time";
    // 12h = 12 * 3600 * 1000
    public static final long CLIENT_METRICS_EXPIRE_TIME_DEFAULT = 43200000;

    public static final String CLIENT_DELAY_RETRY_THREAD_POOL_SIZE = "lindorm.client.delay.retry.thread.pool";
    public static final int CLIENT_DELAY_RETRY_THREAD_POOL_SIZE_DEFAULT = 20;

    /**
     * Values accepted for CLIENT_SORTER_TYPE.
     */
    public static final String CLIENT_PING_SORTER = "PINGSORTER";
    public static final String CLIENT_CONFIG_SORTER = "CONFIGSORTER";
    public static final String CLIENT_NAME_SORTER = "NAMESORTER";

    /**
     *@deprecated the specified should be implied by the meta location cache
     * or the expected location should be reside in the returned results.
     */
    @Deprecated
    public static final String CLIENT_SPECIFIED_SORTER = "SPECIFIED";

    public static final String CLIENT_SORTER_TYPE = "lindorm.client.sorter.type";

    /**
     * Set this to a cluster key to have the client try to use the seedServer and wait this amount of time
     * instead of trusting cached region locations.
     * When using this option you will have to fine-tune the callableAttemptTimeout and retries.
     */
    public static final String RPC_USE_SEEDSERVER_UNTIL = "lindorm.rpc.use.seedserver.until";
    /**
     * 0 for the seed server period.
     */
    public static final long RPC_USE_SEEDSERVER_UNTIL_DEFAULT = 0;

    /**
     * In order to protect the socket input buffer from being filled due to the larger results of commands or actions,
     * the results will be chunked if the size of serialized message is greater than this threshold.
     */
    public static final String RPC_COMMAND_RESULT_THRESHOLD = "lindorm.rpc.command.result.threshold";
    /**
     * 1 << 20 = 1048576 bytes. Results whose serialized size is above this are split into chunks.
     */
    public static final int RPC_COMMAND_RESULT_THRESHOLD_DEFAULT = 1 << 20; // 1M

    public static final String RPC_SKIP_ERROR_LOCATION = "lindorm.rpc.skip.error.location";
    public static final boolean RPC_SKIP_ERROR_LOCATION_DEFAULT = true;

    public static final String RPC_SKIP_ERROR_LOCATION_EXPIRE_TIME = "lindorm.rpc.error.location.time";
    public static final long RPC_SKIP_ERROR_LOCATION_EXPIRE_TIME_DEFAULT = 30000;

    public static final String RPC_PAUSE_TIME = "lindorm.rpc.pause.time";
    public static final int RPC_PAUSE_TIME_DEFAULT = 100;

    public static final String RPC_TCP_KEEPALIVE = "lindorm.rpc.tcpkeepalive";
    public static final boolean RPC_TCP_KEEPALIVE_DEFAULT = true;

    public static final String RPC_IDC_PING_TIMEOUT = "lindorm.rpc.idc.ping.timeout";
    public static final int RPC_IDC_PING_TIMEOUT_DEFAULT = 1000;

    public static final String RPC_IDC_PING_NUM_LIMIT = "lindorm.rpc.idc.ping.number.limit";
    public static final int RPC_IDC_PING_NUM_LIMIT_DEFAULT = 3;

    public static final String RPC_IDC_NEARBY_MAX_PING_DELAY = "lindorm.rpc.idc.nearby.max.ping.delay";
    public static final int RPC_IDC_NEARBY_MAX_PING_DELAY_DEFAULT = 100;

    public static final String RPC_IDC_DETECT_INTERVAL = "lindorm.rpc.idc.detect.interval";
    public static final int RPC_IDC_DETECT_INTERVAL_DEFAULT = 10000;

    public static final String RPC_IDC_PING_WINDOW = "lindorm.rpc.idc.ping.window";
    public static final int RPC_IDC_PING_WINDOW_DEFAULT = 50;

    /**
     * Set the RPC TCP No Delay.
     */
    public static final String RPC_TCP_NODELAY = "lindorm.rpc.tcpnodelay";
    public static final boolean RPC_TCP_NODELAY_DEFAULT = true;

    /**
     * Set the RPC Timer tick and ticksperwheel. See HashWheelTimer in netty project.
     */
    public static final String RPC_TIMER_TICK = "lindorm.rpc.timer.tick";
    /**
     * 512 ticks per wheel gives one timer revolution of 512 * 1000 = 512000 tick units at the
     * default tick. netty's HashedWheelTimer rounds ticksPerWheel up to a power of two, and 512
     * already is one.
     */
    public static final int RPC_TIMER_TICK_DEFAULT = 1000;

    public static final String RPC_TIMER_TICK_PER_WHEEL = "lindorm.rpc.timer.tickperwheel";
    public static final int RPC_TIMER_TICK_PER_WHEEL_DEFAULT = 512;

    /**
     * It is a timeout of RPC, when you try to connect to the server.
     */
    public static final String RPC_TIMEOUT = "lindorm.rpc.timeout";
    public static final int RPC_TIMEOUT_DEFAULT = 60000;

    public static final String RPC_TIMEOUT_MIN = "lindorm.rpc.timeout.min";
    public static final int RPC_TIMEOUT_MIN_DEFAULT = 10;

    public static final String RPC_GLITCHTIME = "lindorm.rpc.glitchtime";

    /** Number of rpc callback threads **/
    public static final String RPC_CALLBACK_THREADS = "lindorm.rpc.callback.threads";
    public static final int RPC_CALLBACK_THREADS_DEFAULT = 50;

    /** Max callback queue size **/
    public static final String RPC_CALLBACK_MAX_QUEUE_SIZE = "lindorm.rpc.callback.maxqueuesize";
    public static final int RPC_CALLBACK_MAX_QUEUE_SIZE_DEFAULT = 500;

    /** Whether use shared thread pool for all rpc client **/
    public static final String RPC_SHARED_THREADPOOL_ENABLED = "lindorm.rpc.sharedthreadpool.enabled";
    public static final boolean RPC_SHARED_THREADPOOL_ENABLED_DEFAULT = true;

    /** The default different Rpc threadpools number. It only works when shared thread pool is used. **/
    public static final String RPC_SHARED_THREADPOOL_NUM = "lindorm.rpc.sharedthreadpool.num";
    public static final int RPC_SHARED_THREADPOOL_NUM_DEFAULT = 0;

    public static final String RPC_CONNECT_TIMEOUT = "lindorm.rpc.connect.timeout";
    public static final int RPC_CONNECT_TIMEOUT_DEFAULT = 3000;

    public static final String RPC_WRITEBUFFER_WATERMARK_HIGH = "lindorm.rpc.writebuffer.watermark.high";
    /**
     * 4194304 = 4 * 1024 * 1024. The low watermark stays at half of this, and low must not exceed
     * high for a netty write buffer watermark.
     */
    public static final int RPC_WRITEBUFFER_WATERMARK_HIGH_DEFAULT = 4194304; // 4M

    public static final String RPC_WRITEBUFFER_WATERMARK_LOW = "lindorm.rpc.writebuffer.watermark.low";
    public static final int RPC_WRITEBUFFER_WATERMARK_LOW_DEFAULT = 2097152; // 2M

    public static final String RPC_MAX_CHUNK_SIZE = "lindorm.rpc.maxChunkSize";
    /**
     * 512 << 10 = 524288 bytes.
     */
    public static final int RPC_MAX_CHUNK_SIZE_DEFAULT = 512 << 10; // 512k

    /**
     * If inflight request in one channel exceeds this limited number,
     * we want to control the rate of generating requests to MAX_NUMBER_INFLIGHTREQS request per RPC_THROTTLE_TIMEOUT seconds
     */
    public static final String RPC_REQUEST_INFLIGHT_LIMIT = "lindorm.rpc.request.inflight.limit";
    public static final int RPC_REQUEST_INFLIGHT_LIMIT_DEFAULT = 0; // 0 means no limitation

    public static final String RPC_REQUEST_PENDING_LIMIT = "lindorm.rpc.request.pending.limit";
    public static final int RPC_REQUEST_PENDING_LIMIT_DEFAULT = 16; // 0 means no limitation

    /** If exceed this limit, will sleep RPC_THROTTLE_PAUSE_TIME seconds */
    public static final String RPC_THROTTLE_PAUSE_TIME = "lindorm.rpc.throttle.pause.time";
    public static final long RPC_THROTTLE_PAUSE_TIME_DEFAULT = 10;
    /** The timeout of unsent requests when exceed the servers rate capacity limit. */
    public static final String RPC_THROTTLE_TIMEOUT = "lindorm.rpc.throttle.timeout";
    public static final long RPC_THROTTLE_TIMEOUT_DEFAULT = 200;

    /** Want to block the thread when the connection busy and the request pending list are full.*/
    public static final String RPC_BLOCKING_WHEN_CHANNEL_BUSY = "lindorm.rpc.blocking.when.channelbusy";
    public static final boolean RPC_BLOCKING_WHEN_CHANNEL_BUSY_DEFAULT = true;

    /**  The delay for the timeout mechanism when the vm occurs pause / stop the world */
    public static final String RPC_MAX_VMPAUSE_TIMEOUT_DELAY = "lindorm.rpc.max.vmpause.timeout.delay";
    // max vm pause timeout delay when gc occurs (milliseconds)
    public static final int RPC_MAX_VMPAUSE_TIMEOUT_DELAY_DEFAULT = (int) TimeUnit.SECONDS.toMillis(5);

    /**
     * Min and max size of ConnectionPool
     * Static Strategy: MaxSize = number of locations being accessed.
     *                  MaxSize = XXX
     * Dynamic Strategy: MinSize = MIN_XXX, MaxSize = MAX_XXX
     */
    public static final String RPC_CONNECTION_POOL_MIN_SIZE = "lindorm.rpc.connection.pool.min.size";
    /**
     * The minimum pool size must not exceed RPC_CONNECTION_POOL_MAX_SIZE_DEFAULT of 3.
     */
    public static final int RPC_CONNECTION_POOL_MIN_SIZE_DEFAULT = 1;

    public static final String RPC_CONNECTION_POOL_MAX_SIZE = "lindorm.rpc.connection.pool.max.size";
    public static final int RPC_CONNECTION_POOL_MAX_SIZE_DEFAULT = 3;

    /** The watermark of maximum handled requests in one connection.
     * When a connection handles more than this number of requests, make the bound flag true.
     */
    public static final String RPC_CONNECTION_POOL_BOUND_THRESHOLD = "lindorm.rpc.connection.pool.bound.threshold";
    public static final int RPC_CONNECTION_POOL_BOUND_THRESHOLD_DEFAULT = 10;

    public static final String RPC_CONFIGUPDATER_COMMANDQUEUE_LIMIT = "lindorm.rpc.configupdater.commandqueue.limit";
    public static final int RPC_CONFIGUPDATER_COMMANDQUEUE_LIMIT_DEFAULT = 10;

    public static final String RPC_UPDATE_CONFIG_RETRY = "lindorm.rpc.update.config.retry";
    public static final int RPC_UPDATE_CONFIG_RETRY_DEFAULT = 3;

    public static final String RPC_SERIALIZER_CLASS = "lindorm.rpc.serializer.class";
    public static final String RPC_SERIALIZER_CLASS_VALUE_DEFAULT = "com.alibaba.lindorm.server.client.WritableSerializer";
    /**
     * This Class default and the string default above name different classes and are separate
     * constants.
     */
    public static final Class<? extends Serializer> RPC_SERIALIZER_CLASS_DEFAULT = LindormObjectSerializer.class ;

    public static final String LINDORM_RPC_COMPRESS_THRESHOLD = "lindorm.rpc.compress.threshold";
    public static final int LINDORM_RPC_COMPRESS_THRESHOLD_DEFAULT = 4096;

    /**
     * Currently, there's only one value for this.
     */
    public static final String LINDORM_RPC_INVOCATAION_VERSION = "lindorm.invocation.rpc.version";
    public static final byte LINDORM_RPC_INVOCATAION_VERSION_DEFAULT = 1;

    public static final String LINDORM_PING_DELAY_MEASURER_IMPL = "lindorm.ping.delay.measurer.impl";
    /**
     * The string names the same class as LINDORM_PING_MEASURER_CLASS_DEFAULT, so a rename or move
     * of PingDelayMeasurer must update both.
     */
    public static final String LINDORM_PING_DELAY_MEASURER_IMPL_DEFAULT = "com.alibaba.lindorm.client.core.ipc.locator.PingDelayMeasurer";
    public static final Class<? extends PingDelayMeasurer> LINDORM_PING_MEASURER_CLASS_DEFAULT = PingDelayMeasurer.class;

    public static final int MAX_TOSTRING_LENGTH = 10000;
    public static final int MAX_PARAMETER_LENGTH = 1000;

    // Specify the client will only send retry command to seedServers.
    public static final String LINDOM_RPC_ONLY_USE_SEEDSERVER = "lindorm.rpc.only.use.seedserver";
    public static final boolean LINDOM_RPC_ONLY_USE_SEEDSERVER_DEFAULT = false;

    // Set whether we need to check the DDL state between client end and server end
    public static final String CLIENT_RPC_SKIP_CONSITENTCY_CHECK = "lindorm.client.rpc.skip.consistency.check";
    public static final boolean DEFAULT_CLIENT_RPC_SKIP_CONSITENTCY_CHECK = false;

    /**
     * No glitch time out.
     */
    public static final int NOGLITCHTIMEOUT = -1;

    public static final String IS_CLIENT_FROM_SQL = "lindorm.is.sql";

    /**
     * Kept as the string "false" rather than a boolean, because the value is the string form of
     * the IS_CLIENT_FROM_SQL setting.
     */
    public static final String DEFAULT_IS_CLIENT_FROM_SQL = "false";

    public static final String SQL_CLIENT_VERSION_PREFIX = "SQL-CORE-";

    public static final String SERVICE_PROVIDER_IMPL = "lindorm.service.provider.impl";

    /**
     * A fully qualified class name held as a string. It must match the package and name of
     * DefaultServiceProviderImpl.
     */
    public static final String SERVICE_PROVIDER_IMPL_DEFAULT = "com.alibaba.lindorm.client.DefaultServiceProviderImpl";
}
