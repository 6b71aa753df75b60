// Stand-in for the name the code gives ultra-ptr's PtrDefaultHandler (an obfuscated build's name for it).
package in.srain.cube.views.ptr; public abstract class b_2 extends PtrDefaultHandler {}
