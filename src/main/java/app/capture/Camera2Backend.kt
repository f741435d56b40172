/*
 * Acts as a multi-purpose holder. Each constructor sets a kind code and fills up to four untyped
 * slots, and each method reads those slots in the layout that one constructor wrote. The capture
 * constructor (kind 4) works out the output formats from capture settings, creates image readers
 * and their surfaces, and wires them into a capture node; releaseSurfaces later closes those
 * surfaces and hands the readers to closers. The messenger layout holds a messenger, channel name,
 * codec and optional task queue for the handler and send methods, while kind 14 persists a Bundle
 * as JSON in shared preferences and kind 17 runs datastore initialization once under a mutex.
 * Slots are cast without checking kind, so a method only works on an instance built by the
 * matching constructor.
 */
package app.capture

import android.content.Context
import android.content.SharedPreferences
import android.graphics.ImageFormat
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.text.SpannableString
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import android.util.Size
import android.view.Surface

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk

import camera.CameraHandle
import camera.CaptureSettings
import camera.DeferredSurface
import camera.FormatOptions
import camera.QuirkSet
import camera.ReaderProxy
import camera.SettingsBuilder
import camera.UseCaseOptions

import channels.ResultCallback

import collections.SizedCache

import com.google.android.gms.internal.measurement.h4_2
import com.google.common.util.concurrent.ListenableFuture

import common.CallbackRegistry
import common.CameraExecutors
import common.Checks
import common.MainThread
import common.ReaderFactory

import completion.CloseHook

import config.OptionUnpacker
import config.SessionConfig
import config.SessionState

import errors.Failures

import events.EventSource

import executors.IoExecutor

import factories.ObjectFactory
import factories.ObjectProvider

import flatdata.MetadataItem
import flatdata.MetadataList

import flow.Edge

import flows.Flows

import futures.FutureUtils

import handles.ActivityBinding

import imaging.CaptureHelper
import imaging.FixedSurface
import imaging.MetadataReader
import imaging.NodeListener
import imaging.SafeReader

import inject.InstanceHolder
import inject.ProviderFactory

import io.flutter.embedding.engine.FlutterJNI

import java.io.File
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executor

import jobs.JobKeys
import jobs.Scope
import jobs.Signal
import jobs.TaskJob

import kotlinx.coroutines.channels.Channel

import lifecycle.OwnerHandle

import lists.ListUtils

import logging.LogSink

import measurement.Flags
import measurement.Logger
import measurement.PreferenceStore
import measurement.ServiceHost

import messaging.CallCodec
import messaging.MessageListener
import messaging.Messenger
import messaging.PayloadCodec
import messaging.ReplyAdapter
import messaging.ReplyCallback
import messaging.StandardCallCodec
import messaging.StreamListener

import modules.DataModule
import modules.LocalDataSource

import navigation.Navigator

import nodes.CaptureNode

import options.IoOptions
import options.TargetOptions

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import pipeline.CallbackCollector
import pipeline.CaptureInput
import pipeline.SurfaceCloser

import plugins.AppComponent

import preconditions.Guard

import providers.ValueProvider

import queues.TaskQueue

import repository.DataRepository

import results.ResultHandler

import storage.Backend

import store.DataStoreCore
import store.InitLockBlock
import store.ProcessCoordinator
import store.ReadState

import sync.MutexLock

import tasks.TaskRunnable

import work.Block

import wrappers.ReaderWrapper

/**
 * Shared holder whose four slots are interpreted according to [kind].
 */
class Camera2Backend : ProviderFactory, ResultHandler, ObjectFactory {
    /**
     * Selects the slot layout. The values set here are 0 glyph index, 1 camera session, 2 queue
     * and cache, 4 capture pipeline, 5 spannable text, 9 messenger channel, 14 preference bundle,
     * 16 flow, 17 datastore init and 18 channel scope; get() also branches on 12, and its kind-12
     * branch builds a kind-11 instance.
     */
    @JvmField
    public var kind: Int = 0

    /**
     * Holds the settings in kind 4, the messenger for channel use, the preference key in kind 14,
     * the mutex in kind 17, the text in kind 5, the metadata list in kind 0, and the success value
     * stored by onValue.
     */
    @JvmField
    public var primary: Any? = null

    /**
     * Holds the capture node in kind 4, the channel name for messengers, the default empty Bundle
     * in kind 14, the completion signal in kind 17, the spans in kind 5, and the codepoint char
     * array in kind 0; onResult overwrites it with an error code.
     */
    @JvmField
    public var secondary: Any? = null

    /**
     * Holds the capture helper in kind 4, the codec for messengers, the cached Bundle in kind 14
     * (null until loaded or saved), the init task list in kind 17, the locale tag in kind 5, and
     * the glyph tree in kind 0.
     */
    @JvmField
    public var tertiary: Any? = null

    /**
     * Holds the capture input in kind 4, the optional task queue for messengers, the preference
     * store in kind 14, the datastore in kind 17, the URL in kind 5, and the base typeface in kind
     * 0.
     */
    @JvmField
    public var quaternary: Any? = null


    /**
     * Sets up the capture input and its image readers.
     */
    public constructor(settings: CaptureSettings, size: Size, characteristics: CameraCharacteristics, wrapReader: Boolean) {
        kind = 4
        // The thread is checked through MainThread before any slot is set, just as releaseSurfaces
        // checks it before touching the node.
        MainThread.check()
        primary = settings
        // Without an option unpacker, the failure is reported under the target name (falling back
        // to the settings' toString) and the constructor throws, so only primary has been set.
        val unpacker: OptionUnpacker? = settings.retrieveOption(UseCaseOptions.OPTION_UNPACKER, null) as OptionUnpacker?
        if (unpacker == null) {
            val fallbackName: String = settings.toString()
            Failures.fail(
                settings.retrieveOption(TargetOptions.TARGET_NAME, fallbackName) as String?,
                "Implementation is missing option unpacker for "
            )
            throw NullPointerException()
        }
        val builder: SettingsBuilder = SettingsBuilder()
        unpacker.unpack(settings, builder)
        builder.build()
        // The node starts with no input spec and no readers, which is what the recreation check
        // further down requires.
        val node: CaptureNode = CaptureNode(16, false)
        secondary = node
        val ioExecutor: IoExecutor = CameraExecutors.io()
        // An I/O executor from the settings takes precedence over the shared default;
        // requireNonNull fails if the settings map the option to null.
        val executor: Executor? = settings.retrieveOption(IoOptions.IO_EXECUTOR, ioExecutor) as Executor?
        Objects.requireNonNull(executor)
        val helper: CaptureHelper = CaptureHelper(executor, characteristics)
        tertiary = helper
        val formats: ArrayList<Int> = ArrayList()
        // When simultaneous formats are on, the list becomes [RAW_SENSOR, JPEG]. Its size of 2 is
        // what later selects the two-reader path.
        if ((settings.retrieveOption(FormatOptions.SIMULTANEOUS_FORMATS, 0) as Int) != 0) {
            formats.add(ImageFormat.RAW_SENSOR)
            formats.add(ImageFormat.JPEG)
        } else {
            // An explicit buffer format wins. Otherwise only the requested JPEG_R and RAW_SENSOR
            // are kept, and anything else, including no request, becomes JPEG.
            val bufferFormat: Int? = settings.retrieveOption(CaptureSettings.BUFFER_FORMAT, null) as Int?
            val format: Int
            if (bufferFormat != null) {
                format = bufferFormat
            } else {
                // For example, with no buffer format set, a request of JPEG_R gives [JPEG_R], a
                // request of RAW_SENSOR gives [RAW_SENSOR], and a request of any other format
                // gives [JPEG].
                val requested: Int? = settings.retrieveOption(FormatOptions.REQUESTED_FORMAT, null) as Int?
                format = if (requested != null && requested == ImageFormat.JPEG_R) ImageFormat.JPEG_R
                else if (requested != null && requested == ImageFormat.RAW_SENSOR) ImageFormat.RAW_SENSOR else ImageFormat.JPEG
            }
            formats.add(format)
        }
        // The single reader and both surfaces are sized with this input format, not with the
        // resolved list; only the two-format path fixes its reader formats explicitly.
        val inputFormat: Int = settings.getInputFormat()
        // A set unsupported option aborts construction, even though primary, secondary and
        // tertiary have already been assigned.
        if (settings.retrieveOption(CaptureSettings.UNSUPPORTED_OPTION, null) != null) {
            TaskRunnable.unsupported()
            throw NullPointerException()
        }
        // Both edges go into the input now but get their listeners only at the end, after the
        // readers and surfaces exist.
        val edge: Edge = Edge()
        val edge1: Edge = Edge()
        val input: CaptureInput = CaptureInput(size, inputFormat, formats, wrapReader, edge, edge1)
        quaternary = input
        // Rejects a node that already has an input spec or a primary reader; the node created
        // above is fresh, so on this path the check passes.
        Checks.checkState(
            "CaptureNode does not support recreation yet.",
            (node.inputSpec as CaptureInput?) == null && (node.primaryReader as SafeReader?) == null
        )
        node.inputSpec = input
        val callbacks: CallbackCollector = CallbackCollector()
        // This is 1 only when the simultaneous-format branch produced two entries; a single
        // resolved format always gives 0.
        val hasSecondary: Int = if (formats.size > 1) 1 else 0
        val reader: ReaderProxy
        val secondaryImageReader: MetadataReader?
        val listener: NodeListener
        // Without wrapping, metadata readers are used, their capture callbacks are collected, and
        // the first edge gets listener code 3.
        if (!wrapReader) {
            val metadataReader: MetadataReader
            if (hasSecondary != 0) {
                // With two formats, the primary reader is fixed at JPEG and the secondary at RAW_SENSOR,
                // each holding at most 4 images, and both report capture callbacks to the same
                // collector.
                metadataReader = MetadataReader(size.width, size.height, ImageFormat.JPEG, 4)
                reader = metadataReader
                CallbackRegistry.register(callbacks, metadataReader.captureCallback)
                secondaryImageReader = MetadataReader(size.width, size.height, ImageFormat.RAW_SENSOR, 4)
                CallbackRegistry.register(callbacks, secondaryImageReader.captureCallback)
            } else {
                // With a single format, one reader uses the settings' input format and holds at
                // most 4 images.
                metadataReader = MetadataReader(size.width, size.height, inputFormat, 4)
                reader = metadataReader
                CallbackRegistry.register(callbacks, metadataReader.captureCallback)
                secondaryImageReader = null
            }
            listener = NodeListener(node, 3)
        } else {
            // Wrapped mode creates a plain reader through ReaderFactory, wraps it with code 14 and
            // uses listener code 4. It never creates a secondary reader, even when two formats
            // were resolved.
            val created: CaptureHelper = ReaderFactory.create(size.width, size.height, inputFormat, 4)
            reader = ReaderWrapper(created, 14)
            listener = NodeListener(node, 4)
            secondaryImageReader = null
        }
        // The primary reader's surface becomes the input surface. requireNonNull fails if the
        // reader has none, and checkState rejects an input whose surface is already set.
        val surface: Surface? = reader.getSurface()
        Objects.requireNonNull(surface)
        Checks.checkState("The surface is already set.", input.surface == null)
        input.surface = FixedSurface(surface, size, inputFormat)
        // The node keeps the reader wrapped in a SafeReader, which releaseSurfaces later hands to
        // a SurfaceCloser.
        node.primaryReader = SafeReader(reader)
        // Each reader reports new images to the node through a TaskRunnable with code 26, run on
        // the main executor.
        reader.setListener(TaskRunnable(node, 26), CameraExecutors.main())
        // This is reached only in the non-wrapped two-format case, because wrapped mode leaves the
        // secondary reader null.
        if (hasSecondary != 0 && secondaryImageReader != null) {
            val secondarySurface: Surface? = secondaryImageReader.getSurface()
            Checks.checkState("The secondary surface is already set.", input.secondarySurface == null)
            input.secondarySurface = FixedSurface(secondarySurface, size, inputFormat)
            node.secondaryReader = SafeReader(secondaryImageReader)
            secondaryImageReader.setListener(TaskRunnable(node, 26), CameraExecutors.main())
        }
        // The first edge gets the listener chosen above, while the second edge always gets code 5.
        edge.listener = listener
        edge1.listener = NodeListener(node, 5)
        val quirk: IncorrectJpegMetadataQuirk? =
            (helper.quirks as QuirkSet).find(IncorrectJpegMetadataQuirk::class.java) as IncorrectJpegMetadataQuirk?
    }

    /**
     * Stores the four slots exactly as given. The messenger constructor delegates here, and get()
     * uses it to build kind-11 instances.
     */
    public constructor(primary: Any?, secondary: Any?, tertiary: Any?, quaternary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
    }

    /**
     * Binds a messenger and channel name with the standard call codec and a null task queue.
     * Handlers are therefore installed with setHandler, not on a queue.
     */
    public constructor(binaryMessenger: Messenger, channelName: String?) : this(binaryMessenger, channelName, StandardCallCodec.INSTANCE, null, 9)

    /**
     * The database name becomes the preference key and must pass Guard.notEmpty. Secondary is an
     * empty Bundle that loadBundle falls back to when nothing usable is stored.
     */
    public constructor(host: PreferenceStore, databaseName: String) {
        kind = 14
        quaternary = host
        Guard.notEmpty(databaseName)
        primary = databaseName
        secondary = Bundle()
    }

    /**
     * Keeps the scope in primary and the navigator block in secondary; nothing is written until
     * the whole channel layout is filled.
     */
    public constructor(lifecycle: Scope, owner: OwnerHandle, navigator: Block) {
        kind = 18
        primary = lifecycle
        secondary = navigator
        // The channel is unbounded. The close hook is registered only when the scope's context
        // carries a job.
        tertiary = Channel<Any?>(Channel.UNLIMITED)
        quaternary = io.flutter.plugin.platform.i_2(29)
        (lifecycle.context().find(JobKeys.JOB) as TaskJob?)?.onComplete(
            CloseHook(
                owner,
                this,
                2
            )
        )
    }

    public constructor(
        camera: CameraHandle,
        sessionConfig: SessionConfig,
        sessionState: SessionState,
        activity: ActivityBinding
    ) {
        // Stores camera, session config, session state and activity binding unchanged as kind 1.
        this.kind = 1
        this.primary = camera
        this.secondary = sessionConfig
        this.tertiary = sessionState
        this.quaternary = activity
    }

    /**
     * Kind 2 holds an empty hash set, a task queue and a sized cache, each queue and cache given
     * 10; quaternary stays null. getNativeLibFile requires secondary to be non-null.
     */
    constructor() {
        kind = 2
        val queue: TaskQueue = TaskQueue(10)
        val cache: SizedCache = SizedCache(10)
        this.primary = HashSet<Any?>()
        this.secondary = queue
        this.tertiary = cache
    }

    public constructor(
        provider: ValueProvider,
        events: EventSource,
        job: TaskJob
    ) {
        kind = 16
        primary = provider
        secondary = events
        tertiary = job
        // The flow is built from a Block that refers back to this instance, so the block receives
        // the holder before the constructor returns.
        quaternary = Flows.from(Block(this, null, 7))
    }

    /**
     * A fresh mutex and signal drive runGuarded, and the init tasks are stored through
     * ListUtils.copyOf for resumeCoroutine to read.
     */
    public constructor(store: DataStoreCore, initTasks: List<*>) {
        kind = 17
        quaternary = store
        primary = MutexLock()
        secondary = Signal()
        tertiary = ListUtils.copyOf(initTasks)
    }

    /**
     * Indexes glyph metadata: each entry's starting codepoint goes into the char array and the
     * entry itself into the glyph tree.
     */
    public constructor(base: Typeface, metadataList: MetadataList) {
        this.kind = 0
        this.quaternary = base
        this.primary = metadataList
        this.tertiary = GlyphNode(1024)
        val characterGroupCount: Int = run {
            // Field 6 is read as a vector. Offset plus position gives a slot whose int is a
            // relative offset to the vector, and the vector's first int is its element count; an
            // absent field (offset 0) counts as zero.
            val offset: Int = metadataList.fieldOffset(6)
            if (offset != 0) {
                val start: Int = offset + metadataList.position
                val str: Int = (metadataList.buffer as ByteBuffer).getInt(start)
                (metadataList.buffer as ByteBuffer).getInt(str + start)
            } else {
                0
            }
        }

        // Reserves two chars per group, enough for any codepoint as a surrogate pair; for example,
        // 3 groups give 6 chars, and group i starts at index 2i.
        this.secondary = CharArray(characterGroupCount * 2)

        // The same count is read again to bound the loop, so the loop and the array always agree.
        val n: Int = run {
            val offset: Int = metadataList.fieldOffset(6)
            if (offset != 0) {
                val start: Int = offset + metadataList.position
                val str: Int = (metadataList.buffer as ByteBuffer).getInt(start)
                (metadataList.buffer as ByteBuffer).getInt(str + start)
            } else {
                0
            }
        }

        var i = 0
        while (i < n) {
            val c: GlyphEntry = GlyphEntry(this, i)

            // Field 4 of each entry holds its starting codepoint, read as 0 when the field is
            // absent.
            val codepointStart: Int = run {
                val item: MetadataItem = c.getMetadata()
                val offset: Int = item.fieldOffset(4)
                if (offset != 0) {
                    (item.buffer as ByteBuffer).getInt(offset + item.position)
                } else {
                    0
                }
            }
            // toChars writes one char for a BMP codepoint and two for a supplementary one; a BMP
            // codepoint leaves the second char of its pair at zero.
            Character.toChars(codepointStart, this.secondary as CharArray, i * 2)

            // Field 16 is another vector, read the same way as field 6. Its length must be
            // positive, so an absent or empty vector fails checkArgument.
            val metadataLength: Int = run {
                val item: MetadataItem = c.getMetadata()
                val offset: Int = item.fieldOffset(16)
                if (offset != 0) {
                    val vectorStart: Int = offset + item.position
                    val vectorOffset: Int = (item.buffer as ByteBuffer).getInt(vectorStart) + vectorStart
                    (item.buffer as ByteBuffer).getInt(vectorOffset)
                } else {
                    0
                }
            }

            Checks.checkArgument(
                "invalid metadata codepoint length",
                metadataLength > 0
            )

            val node: GlyphNode = this.tertiary as GlyphNode
            val codepointCount: Int = run {
                val item: MetadataItem = c.getMetadata()
                val offset: Int = item.fieldOffset(16)
                if (offset != 0) {
                    val vectorStart: Int = offset + item.position
                    val vectorOffset: Int = (item.buffer as ByteBuffer).getInt(vectorStart) + vectorStart
                    (item.buffer as ByteBuffer).getInt(vectorOffset)
                } else {
                    0
                }
            }
            // Passes the entry with start 0 and end length minus one; for example, a 3-element
            // vector gives end index 2.
            node.put(c, 0, codepointCount - 1)

            i++
        }
    }

    /**
     * Sets only the kind, leaving all four slots null.
     */
    public constructor(kind: Int) {
        this.kind = kind
    }

    public constructor(
        text: String?,
        spans: List<io.flutter.view.TextSpan>?,
        url: String?,
        localeTag: String?
    ) {
        // The URL is stored in quaternary and the locale tag in tertiary, reversed from the
        // parameter order; buildSpannable reads them back the same way.
        this.kind = 5
        this.primary = text
        this.secondary = spans
        this.quaternary = url
        this.tertiary = localeTag
    }

    /**
     * A non-null handler is wrapped in a ChannelBridge with code 24, and a null handler is passed
     * to the messenger as null. When a task queue is present, registration goes through
     * setHandlerOnQueue and returns early.
     */
    public fun setMessageHandler(handler: MessageListener?) {
        val channel: String = this.secondary as String
        val taskQueue: TaskQueue? = this.quaternary as TaskQueue?
        val messenger: Messenger = this.primary as Messenger
        if (taskQueue != null) {
            messenger.setHandlerOnQueue(
                channel,
                if (handler != null) ChannelBridge(this, handler, 24, false) else null,
                taskQueue
            )
            return
        }
        messenger.setHandler(channel, if (handler != null) ChannelBridge(this, handler, 24, false) else null)
    }

    /**
     * Works like setMessageHandler but wraps the stream handler with code 26, so both use the same
     * channel name and queue rules.
     */
    public fun setStreamHandler(handler: StreamListener?) {
        val channel: String = this.secondary as String
        val taskQueue: TaskQueue? = this.quaternary as TaskQueue?
        val messenger: Messenger = this.primary as Messenger
        if (taskQueue != null) {
            messenger.setHandlerOnQueue(
                channel,
                if (handler != null) ChannelBridge(this, handler, 26, false) else null,
                taskQueue
            )
            return
        }
        messenger.setHandler(channel, if (handler != null) ChannelBridge(this, handler, 26, false) else null)
    }

    /**
     * The key and value are wrapped in a ChannelBridge with code 25 and encoded with the call
     * codec in tertiary. A callback is adapted with ReplyAdapter mode 1; without one, the message
     * is sent with a null reply.
     */
    public fun sendMessage(key: String, value: Any?, callback: ResultCallback?) {
        val envelope: ByteBuffer = (this.tertiary as CallCodec).encodeCall(
            ChannelBridge(
                key,
                value,
                25
            )
        )
        if (callback != null) {
            val reply: ReplyAdapter = ReplyAdapter(this, callback, 1)
            (this.primary as Messenger).send(this.secondary as String, envelope, reply)
        } else {
            (this.primary as Messenger).send(this.secondary as String, envelope, null)
        }
    }

    /**
     * Requires secondary to be non-null, then builds a path in the app's private "lib" directory
     * using the platform library name, which is libflutter.so on Android. It does not check that
     * the file exists.
     */
    public fun getNativeLibFile(base: Context): File {
        Objects.requireNonNull(this.secondary as TaskQueue?)
        val fileName: String = System.mapLibraryName("flutter")
        val libraryDir: File = base.getDir("lib", Context.MODE_PRIVATE)
        return File(libraryDir, fileName)
    }

    /**
     * Encodes the value with the payload codec in tertiary and adapts a callback with ReplyAdapter
     * mode 0, the counterpart to sendMessage's mode 1.
     */
    public fun sendSerializable(value: Serializable?, callback: ReplyCallback?) {
        val envelope: ByteBuffer = (this.tertiary as PayloadCodec).encode(value)
        if (callback != null) {
            val reply: ReplyAdapter = ReplyAdapter(this, callback, 0)
            (this.primary as Messenger).send(this.secondary as String, envelope, reply)
        } else {
            (this.primary as Messenger).send(this.secondary as String, envelope, null)
        }
    }

    /**
     * Records the fixed code "sqlite_error", the message and the details in the last three slots.
     * Primary is left unchanged, so a value from an earlier onValue stays there.
     */
    public override fun onResult(details: Any?, message: String?) {
        val errorCode: String = "sqlite_error"
        this.secondary = errorCode
        this.tertiary = message
        this.quaternary = details
    }

    /**
     * Stores the successful value in primary; onResult never clears it.
     */
    public override fun onValue(value: Any?) {
        primary = value
    }

    /**
     * Runs [resumeCoroutine] at most once, guarded by the mutex in [primary].
     */
    public suspend fun runGuarded() {
        // This fast path skips the lock once initialization has finished.
        if ((this.secondary as Signal).isDone()) {
            return
        }
        val mutex: MutexLock = this.primary as MutexLock
        mutex.lock()
        try {
            // Checks again under the lock, because another caller may have finished initialization
            // while this one waited.
            if ((this.secondary as Signal).isDone()) {
                return
            }
            // If resumeCoroutine throws, the signal stays incomplete and the finally block still
            // unlocks, so a later call retries.
            resumeCoroutine()
            (this.secondary as Signal).complete(Unit)
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * With a non-empty task list, data is read inside the coordinator lock through InitLockBlock.
     * A null or empty list reads directly with the recovery flag false, and either result is
     * offered to the store's cache.
     */
    public suspend fun resumeCoroutine() {
        val store: DataStoreCore = this.quaternary as DataStoreCore
        val initTasks: List<*>? = this.tertiary as List<*>?
        val state: ReadState
        if (initTasks != null && !initTasks.isEmpty()) {
            val coordinator: ProcessCoordinator = store.getCoordinator()
            state = coordinator.lock(InitLockBlock(store, this, null)) as ReadState
        } else {
            state = DataStoreCore.readDataOrRecover(store, false) as ReadState
        }
        (this.quaternary as DataStoreCore).cache.tryUpdate(state)
    }

    /**
     * Kind 12 resolves its four providers in slot order and builds a kind-11 instance. Any other
     * kind is treated as a DataModule factory that reads an instance holder and three providers.
     */
    public override fun get(): Any? {
        when (this.kind) {
            12 -> {
                val executor: Executor = (this.primary as ValueProvider).get() as Executor
                val backend: Backend = (this.secondary as ValueProvider).get() as Backend
                val node: CaptureNode = (this.tertiary as ValueProvider).get() as CaptureNode
                val secondBackend: Backend = (this.quaternary as ValueProvider).get() as Backend

                return Camera2Backend(executor, backend, node, secondBackend, 11)
            }

            else -> {
                val appContext: AppComponent = (this.primary as InstanceHolder).instance as AppComponent
                val navigator: Navigator = (this.secondary as ObjectProvider).get() as Navigator
                val repository: DataRepository = (this.tertiary as ObjectProvider).get() as DataRepository
                val localDataSource: LocalDataSource = (this.quaternary as ObjectProvider).get() as LocalDataSource

                return DataModule(appContext, navigator, repository, localDataSource)
            }
        }
    }

    public fun logFormatted(format: String, vararg args: Any?) {
        // Formats with Locale.US so digits do not follow the device locale. Formatting happens
        // even when no sink is set, and the message is forwarded only when quaternary is non-null.
        val msg: String = String.format(Locale.US, format, *args)
        if (this.quaternary as LogSink? != null) {
            FlutterJNI.a(msg)
        }
    }

    public fun buildSpannable(): SpannableString? {
        // Returns null when there is no text, so no spans are built.
        if (this.primary as String? == null) {
            return null
        }
        val spannableString: SpannableString = SpannableString(this.primary as String)
        val spans: List<io.flutter.view.TextSpan>? = this.secondary as List<io.flutter.view.TextSpan>?
        if (spans != null) {
            val i: Iterator<io.flutter.view.TextSpan> = spans.iterator()
            while (i.hasNext()) {
                val span: io.flutter.view.TextSpan = i.next()
                // Ordinal 0 marks a range for verbatim speech and ordinal 1 applies the span's own
                // locale, which assumes the span is a LocaleTextSpan; other kinds add nothing.
                when (span.kind.ordinal) {
                    0 -> {
                        spannableString.setSpan(
                            TtsSpan.Builder<TtsSpan.Builder<*>>("android.type.verbatim").build(),
                            span.start,
                            span.end,
                            0
                        )
                    }

                    1 -> {
                        val locale: Locale = Locale.forLanguageTag((span as io.flutter.view.LocaleTextSpan).locale)
                        spannableString.setSpan(LocaleSpan(locale), span.start, span.end, 0)
                    }

                    else -> {}
                }
            }
        }
        // The URL and whole-text locale spans run from 0 to the text length (for example 0..3 for
        // "abc") and are added after the per-range spans; an empty string counts as absent.
        val url: String? = this.quaternary as String?
        if (url != null && !url.isEmpty()) {
            spannableString.setSpan(URLSpan(url), 0, (this.primary as String).length, 0)
        }
        val localeTag: String? = this.tertiary as String?
        if (localeTag != null && !localeTag.isEmpty()) {
            val locale: Locale = Locale.forLanguageTag(localeTag)
            spannableString.setSpan(LocaleSpan(locale), 0, (this.primary as String).length, 0)
        }
        return spannableString
    }

    public fun releaseSurfaces() {
        MainThread.check()
        // The node comes from the slot the capture constructor filled, so this method works only
        // on a kind-4 instance.
        val node: CaptureNode = this.secondary as CaptureNode

        MainThread.check()
        val input: CaptureInput = node.inputSpec as CaptureInput
        val primaryReader: SafeReader = node.primaryReader as SafeReader
        val secondaryReader: SafeReader? = node.secondaryReader as SafeReader?

        val surface: DeferredSurface = input.surface
        // Each surface is closed first, and its reader is handed to a SurfaceCloser only when the
        // surface's termination future completes, on the main executor.
        surface.close()
        val closedSurface: DeferredSurface = input.surface
        val future: ListenableFuture<*> = FutureUtils.nonCancelling(closedSurface.terminationFuture)
        future.addListener(
            SurfaceCloser(
                primaryReader,
                0
            ),
            CameraExecutors.main()
        )

        val extraSurface: DeferredSurface? = input.extraSurface
        // The extra surface gets a SurfaceCloser with no reader (code 1), since no reader was
        // attached to it here.
        if (extraSurface != null) {
            extraSurface.close()
            FutureUtils.nonCancelling(input.extraSurface.terminationFuture).addListener(
                SurfaceCloser(null, 1),
                CameraExecutors.main()
            )
        }

        // The secondary surface is handled only when two formats were resolved and a secondary
        // surface was set, which is never the case in wrapped mode.
        if (input.formats.size > 1) {
            val secondarySurface: DeferredSurface? = input.secondarySurface
            if (secondarySurface != null) {
                secondarySurface.close()
                FutureUtils.nonCancelling(input.secondarySurface.terminationFuture).addListener(
                    SurfaceCloser(secondaryReader, 2),
                    CameraExecutors.main()
                )
            }
        }

        Objects.requireNonNull(this.tertiary as CaptureHelper?)
    }

    /**
     * Reads the bundle stored as a JSON array of {n, t, v} entries, falling back to the default bundle.
     */
    public fun loadBundle(): Bundle {
        val host: PreferenceStore = this.quaternary as PreferenceStore
        // Preferences are parsed only while no bundle is cached. After one load, or after
        // saveBundle, tertiary is set and later calls skip straight to the copy.
        if (this.tertiary as Bundle? == null) {
            val key: String = this.primary as String
            val preferences: SharedPreferences = host.getPreferences()
            val service: ServiceHost = host.service
            val stored: String? = preferences.getString(key, null)
            if (stored != null) {
                try {
                    val bundle: Bundle = Bundle()
                    val array: JSONArray = JSONArray(stored)
                    var index = 0
                    // A bad entry is logged and dropped on its own, while a top-level JSONArray
                    // parse failure loses every stored value.
                    while (index < array.length()) {
                        try {
                            val item: JSONObject = array.getJSONObject(index)
                            val name: String = item.getString("n")
                            val type: String = item.getString("t")
                            // For example, {"n":"x","t":"l","v":"5"} becomes putLong("x", 5), and
                            // "v" is always read as a string and then converted.
                            when (type) {
                                "d" -> bundle.putDouble(name, item.getString("v").toDouble())
                                "l" -> bundle.putLong(name, item.getString("v").toLong())
                                "s" -> bundle.putString(name, item.getString("v"))
                                "ia" -> {
                                    h4_2.a()
                                    // Array entries are restored only while the flag is enabled;
                                    // otherwise they are skipped without a log.
                                    if (service.config.isEnabled(null, Flags.ARRAY_BUNDLE_VALUES)) {
                                        val values: JSONArray = JSONArray(item.getString("v"))
                                        val length: Int = values.length()
                                        val ints: IntArray = IntArray(length)
                                        for (position in 0 until length) {
                                            ints[position] = values.optInt(position)
                                        }
                                        bundle.putIntArray(name, ints)
                                    }
                                }
                                "la" -> {
                                    h4_2.a()
                                    if (service.config.isEnabled(null, Flags.ARRAY_BUNDLE_VALUES)) {
                                        val values: JSONArray = JSONArray(item.getString("v"))
                                        val length: Int = values.length()
                                        val longs: LongArray = LongArray(length)
                                        for (position in 0 until length) {
                                            longs[position] = values.optLong(position)
                                        }
                                        bundle.putLongArray(name, longs)
                                    }
                                }
                                else -> {
                                    val logger: Logger = service.logger
                                    ServiceHost.ensureInitialized(logger)
                                    logger.channel.logValue(type, "Unrecognized persisted bundle type. Type")
                                }
                            }
                        } catch (e: JSONException) {
                            val logger: Logger = service.logger
                            ServiceHost.ensureInitialized(logger)
                            logger.channel.log("Error reading value from SharedPreferences. Value dropped")
                        } catch (e: NumberFormatException) {
                            val logger: Logger = service.logger
                            ServiceHost.ensureInitialized(logger)
                            logger.channel.log("Error reading value from SharedPreferences. Value dropped")
                        }
                        index++
                    }
                    // The bundle is cached only after the whole array has been read.
                    this.tertiary = bundle
                } catch (e: JSONException) {
                    val logger: Logger = service.logger
                    ServiceHost.ensureInitialized(logger)
                    logger.channel.log("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            // When nothing is stored or parsing failed, the default empty Bundle becomes the
            // cache, so preferences are not read again.
            if (this.tertiary as Bundle? == null) {
                this.tertiary = this.secondary as Bundle?
            }
        }
        val bundle: Bundle? = this.tertiary as Bundle?
        Guard.notNull(bundle)
        // Returns a new Bundle built from the cache, so caller edits do not change the cached
        // copy.
        return Bundle(bundle!!)
    }

    public fun saveBundle(bundle: Bundle?) {
        val host: PreferenceStore = this.quaternary as PreferenceStore
        val copy: Bundle
        // A null argument is treated as empty, so the stored key is removed.
        if (bundle == null) {
            copy = Bundle()
        } else {
            copy = Bundle(bundle)
        }
        val preferences: SharedPreferences = host.getPreferences()
        val service: ServiceHost = host.service
        val editor: SharedPreferences.Editor = preferences.edit()
        val size: Int = copy.size()
        val key: String = this.primary as String
        // An empty bundle removes the key instead of writing "[]".
        if (size == 0) {
            editor.remove(key)
        } else {
            val array: JSONArray = JSONArray()
            for (name in copy.keySet()) {
                val value: Any? = copy.get(name)
                if (value != null) {
                    try {
                        val item: JSONObject = JSONObject()
                        item.put("n", name)
                        h4_2.a()
                        // With the flag on, int and long arrays are stored as Arrays.toString
                        // text; for example [1, 2] becomes "[1, 2]", which loadBundle parses back
                        // with JSONArray.
                        if (service.config.isEnabled(null, Flags.ARRAY_BUNDLE_VALUES)) {
                            if (value is String) {
                                item.put("v", value.toString())
                                item.put("t", "s")
                            } else if (value is Long) {
                                item.put("v", value.toString())
                                item.put("t", "l")
                            } else if (value is IntArray) {
                                item.put("v", Arrays.toString(value))
                                item.put("t", "ia")
                            } else if (value is LongArray) {
                                item.put("v", Arrays.toString(value))
                                item.put("t", "la")
                            } else {
                                // Any other type, such as Integer or Boolean, is logged and
                                // skipped through continue, so it never reaches the array.
                                if (value !is Double) {
                                    val logger: Logger = service.logger
                                    ServiceHost.ensureInitialized(logger)
                                    logger.channel.logValue(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                                    continue
                                }
                                item.put("v", value.toString())
                                item.put("t", "d")
                            }
                        } else {
                            // With the flag off, arrays fall through to this branch's type check
                            // and are logged and skipped like other unsupported types.
                            item.put("v", value.toString())
                            if (value is String) {
                                item.put("t", "s")
                            } else if (value is Long) {
                                item.put("t", "l")
                            } else {
                                if (value !is Double) {
                                    val logger: Logger = service.logger
                                    ServiceHost.ensureInitialized(logger)
                                    logger.channel.logValue(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                                    continue
                                }
                                item.put("t", "d")
                            }
                        }
                        array.put(item)
                    } catch (e: JSONException) {
                        val logger: Logger = service.logger
                        ServiceHost.ensureInitialized(logger)
                        logger.channel.logValue(e, "Cannot serialize bundle value to SharedPreferences")
                    }
                }
            }
            // Serialized entries are joined into one JSON array string under the same key that
            // loadBundle reads.
            editor.putString(key, array.toString())
        }
        // apply() saves asynchronously without reporting errors to the caller.
        editor.apply()
        // The saved copy becomes the cache, so the next loadBundle returns it without reading
        // preferences again.
        this.tertiary = copy
    }


}
