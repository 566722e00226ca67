# Points JAVA_HOME at a JDK 25 under /usr/lib/jvm (x86 or Arm); the build compiles with --release 21.
for jdk in /usr/lib/jvm/temurin-25-jdk-* /usr/lib/jvm/*-25-*; do
    if [ -x "$jdk/bin/javac" ]; then export JAVA_HOME="$jdk"; break; fi
done
export PATH="$JAVA_HOME/bin:$PATH"
