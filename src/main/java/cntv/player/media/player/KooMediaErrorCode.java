package cntv.player.media.player;

public class KooMediaErrorCode {

    //Static
    public static final int INIT_STATE_FAIL_GRADE = 1010;
    public static final int BUFFER_STATE_FAIL_GRADE = 1020;

    //MEDIAPLAYER
    public static final int MEDIAPLAYER_LOCAL_FAIL_GRADE = 3000;
    public static final int MEDIAPLAYER_SERVER_FAIL_GRADE = 4000;
    public static final int MEDIAPLAYER_OTHER_FAIL_GRADE = 5000;

    //DRM
    public static final int DRM_FATAL_GRADE = 2010;
    public static final int DRM_ERROR_GRADE = 2020;
    public static final int DRM_WARN_GRADE = 2030;
    public static final int DRM_OTHER_GRADE = 2000;

    //Other
    public static final int KOO_OBJECT_ILLEGAL_CALL = 6000;


    //#define FFERRTAG(a, b, c, d) (-(int)MKTAG(a, b, c, d))
    //#define AVERROR(e) (-(e))   ///< Returns a negative error code from a POSIX error code, to return from library functions.
    //#define AVUNERROR(e) (-(e)) ///< Returns a POSIX error code from a library function error return value.
    public static final int KOOMP_FFMPEG_ERROR_BSF_NOT_FOUND      =  -1179861752;       // FFERRTAG(0xF8,'B','S','F'); /**< Bitstream filter not found */
    public static final int KOOMP_FFMPEG_ERROR_BUG                =   -558323010;       // FFERRTAG( 'B','U','G','!'); /**< Bug detected, please report the issue. */
    public static final int KOOMP_FFMPEG_ERROR_BUG2               =   -541545794;       // FFERRTAG( 'B','U','G',' ');
    public static final int KOOMP_FFMPEG_ERROR_BUFFER_TOO_SMALL  =  -1397118274;        // FFERRTAG( 'B','U','F','S'); /**< Buffer too small. */
    public static final int KOOMP_FFMPEG_ERROR_DECODER_NOT_FOUND =  -1128613112;        // FFERRTAG(0xF8,'D','E','C'); /**< Decoder not found. */
    public static final int KOOMP_FFMPEG_ERROR_DEMUXER_NOT_FOUND =  -1296385272;       //FFERRTAG(0xF8,'D','E','M'); /**< Demuxer not found. */
    public static final int KOOMP_FFMPEG_ERROR_ENCODER_NOT_FOUND =  -1129203192;       //FFERRTAG(0xF8,'E','N','C'); /**< Encoder not found. */
    public static final int KOOMP_FFMPEG_ERROR_EOF                =   -541478725;        //FFERRTAG( 'E','O','F',' '); /**< End of file. */
    public static final int KOOMP_FFMPEG_ERROR_EXIT               =  -1414092869;        //FFERRTAG( 'E','X','I','T'); /**< Immediate exit was requested; the called function should not be restarted. */
    public static final int KOOMP_FFMPEG_ERROR_EXTERNAL           =   -542398533;       //FFERRTAG( 'E','X','T',' '); /**< Generic error in an external library. */
    public static final int KOOMP_FFMPEG_ERROR_FILTER_NOT_FOUND   =  -1279870712;        //FFERRTAG(0xF8,'F','I','L'); /**< Filter not found. */
    public static final int KOOMP_FFMPEG_ERROR_INVALIDDATA        =  -1094995529;        //FFERRTAG( 'I','N','D','A'); /**< Invalid data found when processing input. */
    public static final int KOOMP_FFMPEG_ERROR_MUXER_NOT_FOUND    =  -1481985528;        //FFERRTAG(0xF8,'M','U','X'); /**< Muxer not found. */
    public static final int KOOMP_FFMPEG_ERROR_OPTION_NOT_FOUND   =  -1414549496;        //FFERRTAG(0xF8,'O','P','T'); /**< Option not found. */
    public static final int KOOMP_FFMPEG_ERROR_PATCHWELCOME       =  -1163346256;        //FFERRTAG( 'P','A','W','E'); /**< Not yet implemented in FFmpeg, patches welcome. */
    public static final int KOOMP_FFMPEG_ERROR_PROTOCOL_NOT_FOUND =  -1330794744;        //FFERRTAG(0xF8,'P','R','O'); /**< Protocol not found. */
    public static final int KOOMP_FFMPEG_ERROR_EXPERIMENTAL       =   -733130664;       //(-0x2bb2afa8); /**< Experimental feature */
    public static final int KOOMP_FFMPEG_ERROR_STREAM_NOT_FOUND   =  -1381258232;        //FFERRTAG(0xF8,'S','T','R'); /**< Stream not found. */
    public static final int KOOMP_FFMPEG_ERROR_INPUT_CHANGED      =  -1668179713;        //(-0x636e6701); /**< This error may be returned by AVInputFormat.read_packet(). The next read will return the changed stream structure. */
    public static final int KOOMP_FFMPEG_ERROR_OUTPUT_CHANGED     =  -1668179714;        //(-0x636e6702); /**< This error may be returned by AVOutputFormat.write_packet() and AVFormatContext.flush(). The stream structure is changed. The previous write/flush operation should be finalized before continuing the muxing with the new stream structure. */
    public static final int KOOMP_FFMPEG_ERROR_UNKNOWN            =   -1313558101; //AVERROR_UNKNOWN // FFERRTAG( 'U','N','K','N'); /**< Unknown error, typically from an external library. */

    public static final int KOOMP_FFMPEG_ERROR_INPUT_AND_OUTPUT_CHANGED =    -1668179713; //AVERROR_INPUT_CHANGED AVERROR_OUTPUT_CHANGED

    //EPERM等系統Error
    public static final int KOOMP_SYSTEM_ERROR_EPERM        = (- 1); /* Operation not permitted */
    public static final int KOOMP_SYSTEM_ERROR_ENOENT       = (- 2); /* No such file or directory */
    public static final int KOOMP_SYSTEM_ERROR_ESRCH        = (- 3); /* No such process */
    public static final int KOOMP_SYSTEM_ERROR_EINTR        = (- 4); /* Interrupted system call */
    public static final int KOOMP_LOCAL_ERROR_EIO           = (- 5); /* I/O error */
    public static final int KOOMP_SYSTEM_ERROR_ENXIO        = (- 6); /* No such device or address */
    public static final int KOOMP_SYSTEM_ERROR_E2BIG        = (- 7); /* Arg list too long */
    public static final int KOOMP_SYSTEM_ERROR_ENOEXEC      = (- 8); /* Exec format error */
    public static final int KOOMP_SYSTEM_ERROR_EBADF        = (- 9); /* Bad file number */
    public static final int KOOMP_SYSTEM_ERROR_ECHILD       = (-10); /* No child processes */
    public static final int KOOMP_SYSTEM_ERROR_EAGAIN       = (-11); /* Try again */
    public static final int KOOMP_SYSTEM_ERROR_ENOMEM       = (-12); /* Out of memory */
    public static final int KOOMP_SYSTEM_ERROR_EACCES       = (-13); /* Permission denied */
    public static final int KOOMP_SYSTEM_ERROR_EFAULT       = (-14); /* Bad address */
    public static final int KOOMP_SYSTEM_ERROR_ENOTBLK      = (-15); /* Block device required */
    public static final int KOOMP_SYSTEM_ERROR_EBUSY        = (-16); /* Device or resource busy */
    public static final int KOOMP_SYSTEM_ERROR_EEXIST       = (-17); /* File exists */
    public static final int KOOMP_SYSTEM_ERROR_EXDEV        = (-18); /* Cross-device link */
    public static final int KOOMP_SYSTEM_ERROR_ENODEV       = (-19); /* No such device */
    public static final int KOOMP_SYSTEM_ERROR_ENOTDIR      = (-20); /* Not a directory */
    public static final int KOOMP_SYSTEM_ERROR_EISDIR       = (-21); /* Is a directory */
    public static final int KOOMP_SYSTEM_ERROR_EINVAL       = (-22); /* Invalid argument */
    public static final int KOOMP_SYSTEM_ERROR_ENFILE       = (-23); /* File table overflow */
    public static final int KOOMP_SYSTEM_ERROR_EMFILE       = (-24); /* Too many open files */
    public static final int KOOMP_SYSTEM_ERROR_ENOTTY       = (-25); /* Not a typewriter */
    public static final int KOOMP_SYSTEM_ERROR_ETXTBSY      = (-26); /* Text file busy */
    public static final int KOOMP_SYSTEM_ERROR_EFBIG        = (-27); /* File too large */
    public static final int KOOMP_SYSTEM_ERROR_ENOSPC       = (-28); /* No space left on device */
    public static final int KOOMP_SYSTEM_ERROR_ESPIPE       = (-29); /* Illegal seek */
    public static final int KOOMP_SYSTEM_ERROR_EROFS        = (-30); /* Read-only file system */
    public static final int KOOMP_SYSTEM_ERROR_EMLINK       = (-31); /* Too many links */
    public static final int KOOMP_SYSTEM_ERROR_EPIPE        = (-32); /* Broken pipe */
    public static final int KOOMP_SYSTEM_ERROR_EDOM         = (-33); /* Math argument out of domain of func */
    public static final int KOOMP_SYSTEM_ERROR_ERANGE       = (-34); /* Math result not representable */

    public static final int KOOMP_SYSTEM_ERROR_EDEADLK      = (-35); /* Resource deadlock would occur */
    public static final int KOOMP_SYSTEM_ERROR_ENAMETOOLONG = (-36); /* File name too long */
    public static final int KOOMP_SYSTEM_ERROR_ENOLCK       = (-37); /* No record locks available */
    public static final int KOOMP_SYSTEM_ERROR_ENOSYS       = (-38); /* Function not implemented */
    public static final int KOOMP_SYSTEM_ERROR_ENOTEMPTY    = (-39); /* Directory not empty */
    public static final int KOOMP_SYSTEM_ERROR_ELOOP        = (-40); /* Too many symbolic links encountered */
    public static final int KOOMP_SYSTEM_ERROR_EWOULDBLOCK_EAGAIN = (-11); /* Operation would block, Same as EAGAIN */
    public static final int KOOMP_SYSTEM_ERROR_ENOMSG       = (-42); /* No message of desired type */
    public static final int KOOMP_SYSTEM_ERROR_EIDRM        = (-43); /* Identifier removed */
    public static final int KOOMP_SYSTEM_ERROR_ECHRNG       = (-44); /* Channel number out of range */
    public static final int KOOMP_SYSTEM_ERROR_EL2NSYNC     = (-45); /* Level 2 not synchronized */
    public static final int KOOMP_SYSTEM_ERROR_EL3HLT       = (-46); /* Level 3 halted */
    public static final int KOOMP_SYSTEM_ERROR_EL3RST       = (-47); /* Level 3 reset */

    public static final int KOOMP_SYSTEM_ERROR_ELNRNG      = (-48);  /* Link number out of range */
    public static final int KOOMP_SYSTEM_ERROR_EUNATCH     = (-49);  /* Protocol driver not attached */
    public static final int KOOMP_SYSTEM_ERROR_ENOCSI      = (-50);  /* No CSI structure available */
    public static final int KOOMP_SYSTEM_ERROR_EL2HLT      = (-51);  /* Level 2 halted */
    public static final int KOOMP_SYSTEM_ERROR_EBADE       = (-52);  /* Invalid exchange */
    public static final int KOOMP_SYSTEM_ERROR_EBADR       = (-53);  /* Invalid request descriptor */
    public static final int KOOMP_SYSTEM_ERROR_EXFULL      = (-54);  /* Exchange full */
    public static final int KOOMP_SYSTEM_ERROR_ENOANO      = (-55);  /* No anode */
    public static final int KOOMP_SYSTEM_ERROR_EBADRQC     = (-56);  /* Invalid request code */
    public static final int KOOMP_SYSTEM_ERROR_EBADSLT     = (-57);  /* Invalid slot */
    public static final int KOOMP_SYSTEM_ERROR_EDEADLOCK_EDEADLK  = (-35);  /* Resource deadlock would occur, Same as EDEADLK */
    public static final int KOOMP_SYSTEM_ERROR_EBFONT      = (-59);  /* Bad font file format */
    public static final int KOOMP_SYSTEM_ERROR_ENOSTR      = (-60);  /* Device not a stream */
    public static final int KOOMP_SYSTEM_ERROR_ENODATA     = (-61);  /* No data available */
    public static final int KOOMP_SYSTEM_ERROR_ETIME       = (-62);  /* Timer expired */
    public static final int KOOMP_SYSTEM_ERROR_ENOSR       = (-63);  /* Out of streams resources */
    public static final int KOOMP_SYSTEM_ERROR_ENONET      = (-64);  /* Machine is not on the network */
    public static final int KOOMP_SYSTEM_ERROR_ENOPKG      = (-65);  /* Package not installed */
    public static final int KOOMP_SYSTEM_ERROR_EREMOTE     = (-66);  /* Object is remote */
    public static final int KOOMP_SYSTEM_ERROR_ENOLINK     = (-67);  /* Link has been severed */
    public static final int KOOMP_SYSTEM_ERROR_EADV        = (-68);  /* Advertise error */
    public static final int KOOMP_SYSTEM_ERROR_ESRMNT      = (-69);  /* Srmount error */
    public static final int KOOMP_SYSTEM_ERROR_ECOMM       = (-70);  /* Communication error on send */
    public static final int KOOMP_SYSTEM_ERROR_EPROTO      = (-71);  /* Protocol error */
    public static final int KOOMP_SYSTEM_ERROR_EMULTIHOP   = (-72);  /* Multihop attempted */
    public static final int KOOMP_SYSTEM_ERROR_EDOTDOT     = (-73);  /* RFS specific error */
    public static final int KOOMP_SYSTEM_ERROR_EBADMSG     = (-74);  /* Not a data message */
    public static final int KOOMP_SYSTEM_ERROR_EOVERFLOW   = (-75);  /* Value too large for defined data type */
    public static final int KOOMP_SYSTEM_ERROR_ENOTUNIQ    = (-76);  /* Name not unique on network */
    public static final int KOOMP_SYSTEM_ERROR_EBADFD      = (-77);  /* File descriptor in bad state */
    public static final int KOOMP_SYSTEM_ERROR_EREMCHG     = (-78);  /* Remote address changed */
    public static final int KOOMP_SYSTEM_ERROR_ELIBACC     = (-79);  /* Can not access a needed shared library */
    public static final int KOOMP_SYSTEM_ERROR_ELIBBAD     = (-80);  /* Accessing a corrupted shared library */
    public static final int KOOMP_SYSTEM_ERROR_ELIBSCN     = (-81);  /* .lib section in a.out corrupted */
    public static final int KOOMP_SYSTEM_ERROR_ELIBMAX     = (-82);  /* Attempting to link in too many shared libraries */
    public static final int KOOMP_SYSTEM_ERROR_ELIBEXEC    = (-83);  /* Cannot exec a shared library directly */
    public static final int KOOMP_SYSTEM_ERROR_EILSEQ      = (-84);  /* Illegal byte sequence */
    public static final int KOOMP_SYSTEM_ERROR_ERESTART    = (-85);  /* Interrupted system call should be restarted */
    public static final int KOOMP_SYSTEM_ERROR_ESTRPIPE    = (-86);  /* Streams pipe error */
    public static final int KOOMP_SYSTEM_ERROR_EUSERS      = (-87);  /* Too many users */
    public static final int KOOMP_SYSTEM_ERROR_ENOTSOCK    = (-88);  /* Socket operation on non-socket */
    public static final int KOOMP_SYSTEM_ERROR_EDESTADDRREQ = (-89);  /* Destination address required */
    public static final int KOOMP_SYSTEM_ERROR_EMSGSIZE    = (-90);  /* Message too long */
    public static final int KOOMP_SYSTEM_ERROR_EPROTOTYPE  = (-91);  /* Protocol wrong type for socket */
    public static final int KOOMP_SYSTEM_ERROR_ENOPROTOOPT = (-92);  /* Protocol not available */
    public static final int KOOMP_SYSTEM_ERROR_EPROTONOSUPPORT    = (-93);  /* Protocol not supported */
    public static final int KOOMP_SYSTEM_ERROR_ESOCKTNOSUPPORT    = (-94);  /* Socket type not supported */
    public static final int KOOMP_SYSTEM_ERROR_EOPNOTSUPP         = (-95);  /* Operation not supported on transport endpoint */
    public static final int KOOMP_SYSTEM_ERROR_EPFNOSUPPORT       = (-96);  /* Protocol family not supported */
    public static final int KOOMP_SYSTEM_ERROR_EAFNOSUPPORT       = (-97);  /* Address family not supported by protocol */
    public static final int KOOMP_SYSTEM_ERROR_EADDRINUSE         = (-98);  /* Address already in use */
    public static final int KOOMP_SYSTEM_ERROR_EADDRNOTAVAIL      = (-99);  /* Cannot assign requested address */
    public static final int KOOMP_SYSTEM_ERROR_ENETDOWN           = (-100); /* Network is down */
    public static final int KOOMP_SYSTEM_ERROR_ENETUNREACH        = (-101); /* Network is unreachable */
    public static final int KOOMP_SYSTEM_ERROR_ENETRESET          = (-102); /* Network dropped connection because of reset */
    public static final int KOOMP_SYSTEM_ERROR_ECONNABORTED       = (-103); /* Software caused connection abort */
    public static final int KOOMP_SYSTEM_ERROR_ECONNRESET         = (-104); /* Connection reset by peer */
    public static final int KOOMP_SYSTEM_ERROR_ENOBUFS            = (-105); /* No buffer space available */
    public static final int KOOMP_SYSTEM_ERROR_EISCONN            = (-106); /* Transport endpoint is already connected */
    public static final int KOOMP_SYSTEM_ERROR_ENOTCONN           = (-107); /* Transport endpoint is not connected */
    public static final int KOOMP_SYSTEM_ERROR_ESHUTDOWN          = (-108); /* Cannot send after transport endpoint shutdown */
    public static final int KOOMP_SYSTEM_ERROR_ETOOMANYREFS       = (-109); /* Too many references: cannot splice */
    public static final int KOOMP_LOCAL_ERROR_ETIMEDOUT           = (-110); /* Connection timed out */
    public static final int KOOMP_SYSTEM_ERROR_ECONNREFUSED       = (-111); /* Connection refused */
    public static final int KOOMP_SYSTEM_ERROR_EHOSTDOWN          = (-112); /* Host is down */
    public static final int KOOMP_SYSTEM_ERROR_EHOSTUNREACH       = (-113); /* No route to host */
    public static final int KOOMP_SYSTEM_ERROR_EALREADY           = (-114); /* Operation already in progress */
    public static final int KOOMP_SYSTEM_ERROR_EINPROGRESS        = (-115); /* Operation now in progress */
    public static final int KOOMP_SYSTEM_ERROR_ESTALE             = (-116); /* Stale NFS file handle */
    public static final int KOOMP_SYSTEM_ERROR_EUCLEAN            = (-117); /* Structure needs cleaning */
    public static final int KOOMP_SYSTEM_ERROR_ENOTNAM            = (-118); /* Not a XENIX named type file */
    public static final int KOOMP_SYSTEM_ERROR_ENAVAIL            = (-119); /* No XENIX semaphores available */
    public static final int KOOMP_SYSTEM_ERROR_EISNAM             = (-120); /* Is a named type file */
    public static final int KOOMP_SYSTEM_ERROR_EREMOTEIO          = (-121); /* Remote I/O error */
    public static final int KOOMP_SYSTEM_ERROR_EDQUOT             = (-122); /* Quota exceeded */
    public static final int KOOMP_SYSTEM_ERROR_ENOMEDIUM          = (-123); /* No medium found */
    public static final int KOOMP_SYSTEM_ERROR_EMEDIUMTYPE        = (-124); /* Wrong medium type */

    //服務器返回錯誤
    public static final int KOOMP_SERVER_ERROR_HTTP_BAD_REQUEST      =   -808465656;     //FFERRTAG(0xF8,'4','0','0'); 400 错误
    public static final int KOOMP_SERVER_ERROR_HTTP_UNAUTHORIZED    =   -825242872;     //FFERRTAG(0xF8,'4','0','1'); 401 错误
    public static final int KOOMP_SERVER_ERROR_HTTP_FORBIDDEN       =   -858797304;     //FFERRTAG(0xF8,'4','0','3'); 403 错误
    public static final int KOOMP_SERVER_ERROR_HTTP_NOT_FOUND       =   -875574520;     //FFERRTAG(0xF8,'4','0','4'); 404 错误
    public static final int KOOMP_SERVER_ERROR_HTTP_OTHER_4XX       =   -1482175736;    //FFERRTAG(0xF8,'4','X','X'); 其他4XX 错误
    public static final int KOOMP_SERVER_ERROR_HTTP_SERVER_ERROR    =   -1482175992;    //FFERRTAG(0xF8,'5','X','X'); 5XX 错误
}
